/*
 * Lists the selectable 3D camera views; each constant carries a fixed string key that getNameKey
 * returns.
 */
package pl.fennoria.speedwaychallenge21.game.enums;

public enum Camera3DType
{
    SIDE_VIEW("Camera_SideView"), BACK_VIEW("Camera_BackView"), TOP_VIEW("Camera_TopView"),
    TRACK_CENTER_VIEW("Camera_TrackCenter");

    Camera3DType(String nameKey)
    {
        _nameKey = nameKey;
    }

    public String getNameKey()
    {
        return _nameKey;
    }

    String _nameKey;
}
