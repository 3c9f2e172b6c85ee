/*
 * Builds the player career database script from three layers, basic, career and player, and names
 * the per-version player career upgrade files used by the inherited upgrade method.
 */
package app.resources;

public class PlayerCareerDatabase extends CareerDatabase {

    private String getCreatePlayerScript() {
        return readScript("dbCreatePlayerCareer.sql");
    }

    private String getInitializePlayerScript() {
        return readScript("dbInitializePlayerCareer.sql");
    }

    private String getUpgradePlayerScript(int version) {
        // For version 3 this reads dbUpgradePlayerCareer_3.sql.
        return readScript(upgradeScriptName("dbUpgradePlayerCareer", version));
    }

    private boolean queuePlayerScripts() {
        // The initialize file is queued only when the create file exists.
        if (queueScript("dbCreatePlayerCareer.sql")) {
            return queueScript("dbInitializePlayerCareer.sql");
        }
        return false;
    }

    private boolean queuePlayerUpgrade(int version) {
        return queueScript(upgradeScriptName("dbUpgradePlayerCareer", version));
    }

    private void unloadPlayerCreate() {
        unloadScript("dbCreatePlayerCareer.sql");
    }

    private void unloadPlayerInitialize() {
        unloadScript("dbInitializePlayerCareer.sql");
    }

    private void unloadPlayerUpgrade(int version) {
        unloadScript(upgradeScriptName("dbUpgradePlayerCareer", version));
    }

    @Override
    public String getCreateScript() {
        // Concatenates the basic, career and player create text in that order. A missing file adds
        // an empty string, because readScript returns one.
        String script = "";
        script += getCreateBasicScript();
        script += getCareerCreateScript();
        script += getCreatePlayerScript();
        return script;
    }

    @Override
    public String getInitializeScript() {
        String script = "";
        script += getInitializeBasicScript();
        script += getCareerInitializeScript();
        script += getInitializePlayerScript();
        return script;
    }

    @Override
    public String getUpgradeScript(int version) {
        // Upgrades come only from the player career files, not from the basic or career layers.
        return getUpgradePlayerScript(version);
    }

    @Override
    public boolean queueMainScripts() {
        // Each layer is queued only when the layer before it was fully found. A missing basic file
        // therefore stops career and player queueing and yields false.
        if (queueBasicScripts()) {
            if (queueCareerScripts()) {
                return queuePlayerScripts();
            }
        }
        return false;
    }

    @Override
    public boolean queueUpgradeScript(int version) {
        return queuePlayerUpgrade(version);
    }

    @Override
    public void unloadMainScripts() {
        // Releases the create files only. The initialize files go through unloadInitializeScripts.
        unloadCreateBasic();
        unloadCareerCreate();
        unloadPlayerCreate();
    }

    @Override
    public void unloadInitializeScripts() {
        unloadInitializeBasic();
        unloadCareerInitialize();
        unloadPlayerInitialize();
    }

    @Override
    public void unloadUpgradeScript(int version) {
        unloadPlayerUpgrade(version);
    }
}
