/*
 * Base for a text label with a rank, where refresh hands recomputing both to the subclass's
 * updateState.
 */
package app.profile;

public abstract class RankedLabel
{
    protected int rank;
    protected String label;

    public String getLabel()
    {
        return this.label;
    }

    public int getRank()
    {
        return this.rank;
    }

    public void refresh()
    {
        this.updateState();
    }

    protected abstract void updateState();
}
