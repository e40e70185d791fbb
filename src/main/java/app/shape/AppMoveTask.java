package app.shape;

/**
 * The corners, corner sizes and edges that AppDao's copying shape constructor reads.
 */
public final class AppMoveTask {
    /**
     * Untyped, so any corner, size or edge object fits; every field starts null.
     */
    public Object firstCorner;
    public Object secondCorner;
    public Object thirdCorner;
    public Object fourthCorner;
    public Object firstCornerSize;
    public Object secondCornerSize;
    public Object thirdCornerSize;
    public Object fourthCornerSize;
    public Object firstEdge;
    public Object secondEdge;
    public Object thirdEdge;
    public Object fourthEdge;
}
