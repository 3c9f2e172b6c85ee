/*
 * Builds the game database script from two layers, the basic scripts followed by the game scripts,
 * and names the per-version game upgrade files. The inherited buildDatabaseScript and
 * getUpgradeScripts call these overrides.
 */
package app.resources;

public class GameDatabase extends SqlDatabase {

    private void unloadGameCreate() {
        unloadScript("dbCreateGame.sql");
    }

    private void unloadGameInitialize() {
        unloadScript("dbInitializeGame.sql");
    }

    private void unloadGameUpgrade(int version) {
        unloadScript(upgradeScriptName("dbUpgradeGame", version));
    }

    private String getGameCreateScript() {
        return readScript("dbCreateGame.sql");
    }

    private String getGameInitializeScript() {
        return readScript("dbInitializeGame.sql");
    }

    private String getGameUpgradeScript(int version) {
        return readScript(upgradeScriptName("dbUpgradeGame", version));
    }

    private boolean queueGameScripts() {
        if (queueScript("dbCreateGame.sql")) {
            return queueScript("dbInitializeGame.sql");
        }
        return false;
    }

    private boolean queueGameUpgrade(int version) {
        return queueScript(upgradeScriptName("dbUpgradeGame", version));
    }

    @Override
    String getCreateScript() {
        // The basic create text comes first, then the game create text. A missing file adds an
        // empty string.
        String script = "";
        script += getCreateBasicScript();
        script += getGameCreateScript();
        return script;
    }

    @Override
    String getInitializeScript() {
        String script = "";
        script += getInitializeBasicScript();
        script += getGameInitializeScript();
        return script;
    }

    @Override
    String getUpgradeScript(int version) {
        // Only a game upgrade file is read, because there is no basic upgrade layer.
        return getGameUpgradeScript(version);
    }

    @Override
    boolean queueMainScripts() {
        // The game scripts are queued only if both basic files exist. Any missing file makes the
        // result false.
        if (queueBasicScripts()) {
            return queueGameScripts();
        }
        return false;
    }

    @Override
    boolean queueUpgradeScript(int version) {
        return queueGameUpgrade(version);
    }

    @Override
    void unloadMainScripts() {
        // Releases the create files only. The initialize files are released by
        // unloadInitializeScripts, which buildDatabaseScript also calls.
        unloadCreateBasic();
        unloadGameCreate();
    }

    @Override
    void unloadInitializeScripts() {
        unloadInitializeBasic();
        unloadGameInitialize();
    }

    @Override
    void unloadUpgradeScript(int version) {
        unloadGameUpgrade(version);
    }
}
