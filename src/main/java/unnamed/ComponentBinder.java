package unnamed;

/**
 * constraint binder which binds evaluated sizes
 * into a component
 */
final class ComponentBinder implements cs {

    /** reference to component for which values will be bound */
    private bs target;

    /** expression used for this x */
    private cu xSize;

    /** expression used for this y */
    private cu ySize;

    /**
     * test for blocking conditions
     */
    public final boolean c() {

        //bind value first
        target.e(xSize.c());
        target.f(ySize.c());

        return (! xSize.b() && ! ySize.b());
    }

    /** bind rectangle values into component */
    public final void a(cd g) {
        target.c(g);
    }
}
