/*
 * Supplies the career layer of SQL scripts that sits between the basic layer and the player or
 * team layer, by reading, queueing and unloading the career create and initialize files.
 */
package app.resources;

abstract public class CareerDatabase extends SqlDatabase {

    String getCareerCreateScript() {
        return readScript("dbCreateCareer.sql");
    }

    String getCareerInitializeScript() {
        return readScript("dbInitializeCareer.sql");
    }

    boolean queueCareerScripts() {
        if (queueScript("dbCreateCareer.sql")) {
            return queueScript("dbInitializeCareer.sql");
        }
        return false;
    }

    void unloadCareerCreate() {
        unloadScript("dbCreateCareer.sql");
    }

    void unloadCareerInitialize() {
        unloadScript("dbInitializeCareer.sql");
    }

}
