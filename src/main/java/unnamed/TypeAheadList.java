package unnamed;

/**
 * List with type-ahead functionality
 */
final class TypeAheadList extends ch {

    /** time in milliseconds when last key was pressed, -1 when idle */
    private long lastKeyTime;

    /** view widget which displays the typed text */
    private cq list;

    /**
     * constructor
     *
     */
    TypeAheadList(av page, ev model) {
        super(model);
        list = new cq(3);
        list.ah().c(0xff);
        list.q(false);
        list.a(new String[] { "abc" });
        list.g(true);
    }

    /**
     * This adds the pressed keys to the list for use in type-ahead
     */
    public final void a(int key) {
        if (by.a().f(key) > 0) {
            super.a(key);
            return;
        }
        list.a(key);
        lastKeyTime = System.currentTimeMillis();
    }

    /**
     * This sets the current selection to the text that matches what
     * the user is trying to type.
     */
    public final void b(int key) {
        if (by.a().f(key) > 0) {
            super.b(key);
            return;
        }
        list.b(key);
        lastKeyTime = System.currentTimeMillis();

        String typeAheadTxt = list.k();
        int count = r().a();

        for (int i = 0; i < count; i++) {
            String menu = ((au)r().b(i)).a();
            if ( menu.startsWith(typeAheadTxt) ) {
                d(i);
                break;
            }
        }
    }

    /**
     * Lays out the list and the type-ahead floater
     */
    public final void a(cd g) {
        super.a(g);

        //typeAhead floater layout
        if  ((System.currentTimeMillis() - 1000 < lastKeyTime) ||
                list.aD()) {

            list.b(list.B());
            fa fontStyle = list.q();
            list.e(v() + z() - list.z() -
                    fontStyle.d(3) -
                    fontStyle.e(3));
            list.f(U() + w());
            list.b(g, true);
        }
    }

    /**
     * This percolates a tick up the list for use in type-ahead
     */
    public final boolean c() {

        boolean retVal = super.c();
        if (lastKeyTime != -1) {
            list.c();
            if (((System.currentTimeMillis() - 1000) > lastKeyTime) &&
                    !list.aD()) {
                lastKeyTime = -1;
                list.aK();
            }
            retVal = true;
        }
        return retVal;
    }
}
