/*
 * Builds the team career database script from the basic, career and team layers, and names the
 * per-version team career upgrade files read by the inherited upgrade method.
 */
package app.resources;

public class TeamCareerDatabase extends CareerDatabase {

    private String getCreateTeamScript() {
        return readScript("dbCreateTeamCareer.sql");
    }

    private String getInitializeTeamScript() {
        return readScript("dbInitializeTeamCareer.sql");
    }

    private String getUpgradeTeamScript(int version) {
        // Version 5 resolves to data/db/dbUpgradeTeamCareer_5.sql through resolvePath.
        return readScript(upgradeScriptName("dbUpgradeTeamCareer", version));
    }

    private boolean queueTeamScripts() {
        // Queues the initialize file only if the create file exists. Otherwise it returns false
        // without queueing anything.
        if (queueScript("dbCreateTeamCareer.sql")) {
            return queueScript("dbInitializeTeamCareer.sql");
        }
        return false;
    }

    private boolean queueTeamUpgrade(int version) {
        return queueScript(upgradeScriptName("dbUpgradeTeamCareer", version));
    }

    private void unloadTeamCreate() {
        unloadScript("dbCreateTeamCareer.sql");
    }

    private void unloadTeamInitialize() {
        unloadScript("dbInitializeTeamCareer.sql");
    }

    private void unloadTeamUpgrade(int version) {
        unloadScript(upgradeScriptName("dbUpgradeTeamCareer", version));
    }

    @Override
    public String getCreateScript() {
        // Builds the create text in the order basic, career, team. readScript turns any missing
        // file into an empty string.
        String script = "";
        script += getCreateBasicScript();
        script += getCareerCreateScript();
        script += getCreateTeamScript();
        return script;
    }

    @Override
    public String getInitializeScript() {
        String script = "";
        script += getInitializeBasicScript();
        script += getCareerInitializeScript();
        script += getInitializeTeamScript();
        return script;
    }

    @Override
    public String getUpgradeScript(int version) {
        // Only the team career upgrade file is read for a version.
        return getUpgradeTeamScript(version);
    }

    @Override
    public boolean queueMainScripts() {
        // The nested checks stop at the first layer with a missing file. That layer then returns
        // false, and later layers stay unqueued.
        if (queueBasicScripts()) {
            if (queueCareerScripts()) {
                return queueTeamScripts();
            }
        }
        return false;
    }

    @Override
    public boolean queueUpgradeScript(int version) {
        return queueTeamUpgrade(version);
    }

    @Override
    public void unloadMainScripts() {
        unloadCreateBasic();
        unloadCareerCreate();
        unloadTeamCreate();
    }

    @Override
    public void unloadInitializeScripts() {
        // Releases the initialize files of all three layers. unloadScript skips files that are
        // absent on disk.
        unloadInitializeBasic();
        unloadCareerInitialize();
        unloadTeamInitialize();
    }

    @Override
    public void unloadUpgradeScript(int version) {
        unloadTeamUpgrade(version);
    }
}
