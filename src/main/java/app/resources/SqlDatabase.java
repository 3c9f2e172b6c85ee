/*
 * Reads Base64-encoded SQL script files from data/db and joins them into one database script.
 * Subclasses choose which files form the create, initialize and upgrade scripts.
 * buildDatabaseScript and getUpgradeScripts queue those files, block until they are loaded, read
 * and concatenate them, then unload them.
 */
package app.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Disposable;

public abstract class SqlDatabase implements Disposable {
    private final AssetManager manager;

    public SqlDatabase() {
        final InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // False disables the default loaders, leaving the String loader as the only one.
        manager = new AssetManager(resolver, false);
        manager.setLoader(String.class, new StringLoader(resolver));
    }

    abstract String getCreateScript();

    abstract String getInitializeScript();

    abstract String getUpgradeScript(int version);

    abstract boolean queueMainScripts();

    abstract boolean queueUpgradeScript(int version);

    abstract void unloadMainScripts();

    abstract void unloadInitializeScripts();

    abstract void unloadUpgradeScript(int version);

    boolean fileExists(String path) {
        // Checks the disk through the resolver, not whether the manager has loaded the file.
        return manager.getFileHandleResolver().resolve(path).exists();
    }

    String getCreateBasicScript() {
        return readScript("dbCreateBasic.sql");
    }

    String getInitializeBasicScript() {
        return readScript("dbInitializeBasic.sql");
    }

    @Override
    public void dispose() {
        manager.dispose();
    }

    public String buildDatabaseScript() {
        // The result is not checked. queueScript skips missing files, and readScript reads them as
        // empty text.
        queueMainScripts();
        manager.finishLoading();
        String script = "";
        // Create text always comes before initialize text in the result.
        script += getCreateScript();
        script += getInitializeScript();
        unloadMainScripts();
        unloadInitializeScripts();
        return script;
    }

    // Script files are stored Base64-encoded.
    String readScript(String name) {
        final String path = resolvePath(name);
        // manager.get needs the file queued and loaded first, so this works only after a queue
        // call followed by finishLoading.
        if (fileExists(path)) {
            return Base64Coder.decodeString(manager.get(path, String.class));
        }
        return "";
    }

    public String getUpgradeScripts(int[] versions) {
        // For versions {2, 3} the result is the upgrade 2 text followed by the upgrade 3 text. An
        // empty array gives an empty string.
        for (int upgrade : versions) {
            queueUpgradeScript(upgrade);
        }
        manager.finishLoading();
        String script = "";
        for (int upgrade : versions) {
            if (getUpgradeScript(upgrade) != null) {
                script += getUpgradeScript(upgrade);
            }
            unloadUpgradeScript(upgrade);
        }
        return script;
    }

    static String upgradeScriptName(String base, int version) {
        // For example, (dbUpgradeGame, 4) gives dbUpgradeGame_4.sql.
        return base + '_' + version + ".sql";
    }

    String resolvePath(String name) {
        return "data/db/" + name;
    }

    boolean queueBasicScripts() {
        if (queueScript("dbCreateBasic.sql")) {
            return queueScript("dbInitializeBasic.sql");
        }
        return false;
    }

    boolean queueScript(String name) {
        final String path = resolvePath(name);
        if (fileExists(path)) {
            manager.load(path, String.class);
            return true;
        }
        return false;
    }

    void unloadCreateBasic() {
        unloadScript("dbCreateBasic.sql");
    }

    void unloadInitializeBasic() {
        unloadScript("dbInitializeBasic.sql");
    }

    void unloadScript(String name) {
        final String path = resolvePath(name);
        // Only checks that the file exists on disk, which matches queueScript, since it queues
        // only existing files.
        if (fileExists(path)) {
            manager.unload(path);
        }
    }

}
