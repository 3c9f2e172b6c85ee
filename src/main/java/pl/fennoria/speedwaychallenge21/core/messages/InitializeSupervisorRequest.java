/*
 * Carries a distribution store and a language, both sent as enum ordinals in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.enums.Language;

public class InitializeSupervisorRequest extends OnlineMessage {
    private DistributionStore distributionStore;
    private Language language;

    public InitializeSupervisorRequest(DistributionStore distributionStore, Language language) {
        this.distributionStore = distributionStore;
        this.language = language;
    }

    public DistributionStore getDistributionStore() {
        return distributionStore;
    }

    public Language getLanguage() {
        return language;
    }

    // ------------------------------------------------------------

    @Override
    public void writeObject(DataOutputWithArray writer) throws IOException {
        // Ordinals are positional: adding or reordering constants in either enum changes the int
        // sent for the same value.
        writer.writeInt(distributionStore.ordinal());
        writer.writeInt(language.ordinal());
    }

    /**
     * Reads the store and then the language, the same order writeObject uses, and each int goes
     * back through its enum's fromOrdinal.
     */
    protected InitializeSupervisorRequest(DataInputWithArray reader) throws IOException {
        super(reader);
        distributionStore = DistributionStore.fromOrdinal(reader.readInt());
        language = Language.fromOrdinal(reader.readInt());
    }
}
