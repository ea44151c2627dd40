package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * A screen: title, header, scrolling content, commands on the soft keys
 * (the back command on the right), focus and animations
 */
public class Pane extends Group {
    private String title = null;
    private Label header = null;
    private final Vector commands = new Vector();
    private Command backCommand = null;
    private Command defaultCommand = null;
    private ActionListener commandListener = null;
    private Item focused = null;
    private final Vector animations = new Vector();
    private Transition transition = null;
    private boolean layoutNeeded = true;
    private boolean menuOpen = false;
    // canvas the pane is being painted on
    private Canvas target = null;
    private int menuIndex = 0;
    // screen area of the pane, the whole screen but for dialogs
    int screenX = 0;
    int screenY = 0;
    int screenWidth;
    int screenHeight;

    public Pane() {
        this(null);
    }

    public Pane(String title) {
        super(new Layout(2));
        this.title = title;
        setName("Pane");
        getStyle().setPadding(2, 2, 2, 2);
        Animator animator = Animator.getInstance();
        screenWidth = animator == null ? 240 : animator.getWidth();
        screenHeight = animator == null ? 320 : animator.getHeight();
        width = screenWidth;
        height = getViewHeight();
    }

    public final Pane getPane() {
        return this;
    }

    public final void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public final String getTitle() {
        return title;
    }

    public final void setHeader(Label header) {
        this.header = header;
        if (header != null) {
            header.parent = this;
        }
        invalidate();
    }

    //-------------------------------------------------------------------
    // commands
    //-------------------------------------------------------------------

    public final void addCommand(Command cmd) {
        if (cmd != null && !commands.contains(cmd)) {
            commands.addElement(cmd);
        }
        repaint();
    }

    public final void addCommand(Command cmd, int index) {
        if (cmd != null && !commands.contains(cmd)) {
            commands.insertElementAt(cmd, Math.max(0, Math.min(index, commands.size())));
        }
        repaint();
    }

    public final void removeCommand(Command cmd) {
        commands.removeElement(cmd);
        if (cmd == defaultCommand) {
            defaultCommand = null;
        }
        repaint();
    }

    public final void removeAllCommands() {
        commands.removeAllElements();
        defaultCommand = null;
        repaint();
    }

    public final int getCommandCount() {
        return commands.size();
    }

    public final Command getCommand(int index) {
        return (Command) commands.elementAt(index);
    }

    public final void setBackCommand(Command cmd) {
        this.backCommand = cmd;
    }

    // run by the fire key when the focused item does not use it
    public final void setDefaultCommand(Command cmd) {
        this.defaultCommand = cmd;
        repaint();
    }

    public final void setCommandListener(ActionListener listener) {
        this.commandListener = listener;
    }

    public final ActionListener getCommandListener() {
        return commandListener;
    }

    public final void dispatchCommand(Command cmd, Event event) {
        event.setCommand(cmd);
        cmd.perform(event);
    }

    // commands of the left soft key: the default one first, then the rest but back
    final Vector getMenuCommands() {
        Vector list = new Vector();
        if (defaultCommand != null) {
            list.addElement(defaultCommand);
        }
        synchronized (commands) {
            for (int i = 0; i < commands.size(); i++) {
                Object cmd = commands.elementAt(i);
                if (cmd != backCommand && cmd != defaultCommand) {
                    list.addElement(cmd);
                }
            }
        }
        return list;
    }

    //-------------------------------------------------------------------
    // focus, showing, animations
    //-------------------------------------------------------------------

    public final Item getFocusedItem() {
        return focused;
    }

    public final void setFocused(Item item) {
        if (focused != null && focused != item) {
            focused.setFocused(false);
        }
        focused = item;
        if (item != null) {
            item.setFocused(true);
            scrollToVisible(item);
        }
        repaint();
    }

    public final void show() {
        attachAll();
        if (transition != null) {
            transition.start();
            Animator.getInstance().setRunning(true);
        }
        menuOpen = false;
        Animator.getInstance().setCurrent(this);
    }

    public final boolean isShown() {
        return Animator.getInstance().getCurrent() == this;
    }

    public final void setTransition(Transition transition) {
        this.transition = transition;
    }

    // lays out and repaints again, e.g. after a theme change
    public final void refresh() {
        invalidate();
        repaint();
    }

    public final void invalidateLayout() {
        layoutNeeded = true;
    }

    public void removeAll() {
        super.removeAll();
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = null;
        animations.removeAllElements();
        setScrollY(0);
    }

    public final void addAnimation(Animated animated) {
        if (!animations.contains(animated)) {
            animations.addElement(animated);
        }
        Animator.getInstance().setRunning(true);
    }

    public final void removeAnimation(Animated animated) {
        animations.removeElement(animated);
    }

    public final void setBackgroundImage(Bitmap image) {
        getStyle().setSource(image);
        getFocusStyle().setSource(image);
        repaint();
    }

    /**
     * one frame: animations, the focused item, the transition; true while
     * any of them needs more frames
     */
    final boolean tick() {
        boolean more = false;
        Object[] list = new Object[animations.size()];
        animations.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            more |= ((Animated) list[i]).nextFrame();
        }
        more |= animations.size() > 0;
        if (focused != null) {
            more |= focused.nextFrame();
        }
        if (transition != null && !transition.isDone()) {
            more = true;
        }
        return more;
    }

    //-------------------------------------------------------------------
    // layout and scrolling
    //-------------------------------------------------------------------

    final int getTitleHeight() {
        return title == null ? 0 : Font.getDefaultFont().getHeight() + 4;
    }

    final int getSoftKeyHeight() {
        return Font.getDefaultFont().getHeight() + 4;
    }

    final int getHeaderHeight() {
        return header == null ? 0 : header.getPreferredHeight();
    }

    // height of the visible content area
    public final int getViewHeight() {
        return Math.max(0, screenHeight - getTitleHeight() - getHeaderHeight() - getSoftKeyHeight());
    }

    final void layoutIfNeeded() {
        if (layoutNeeded) {
            layoutNeeded = false;
            layout(screenWidth, getViewHeight());
        }
    }

    /**
     * lays out the content for the given visible size
     */
    public void layout(int availableWidth, int availableHeight) {
        x = 0;
        y = 0;
        width = availableWidth;
        height = isScrollable() ? Math.max(getPreferredHeight(), availableHeight) : availableHeight;
        layoutChildren();
        if (header != null) {
            header.x = 0;
            header.y = 0;
            header.width = availableWidth;
            header.height = header.getPreferredHeight();
        }
        if (focused == null || focused.getPane() != this) {
            Vector list = new Vector();
            collectFocusable(list);
            focused = null;
            if (list.size() > 0) {
                setFocused((Item) list.elementAt(0));
            }
        }
        setScrollY(Math.max(0, Math.min(getScrollY(), height - availableHeight)));
    }

    /**
     * scrolls by the given pixels up or down
     */
    protected void scroll(int unitsToScroll, int direction) {
        int max = Math.max(0, height - getViewHeight());
        int delta = direction == Animator.UP ? -unitsToScroll : unitsToScroll;
        setScrollY(Math.max(0, Math.min(max, getScrollY() + delta)));
        repaint();
    }

    public final void scrollToVisible(Item item) {
        int view = getViewHeight();
        int top = getScrollY();
        if (item.y < top) {
            setScrollY(Math.max(0, item.y));
        } else if (item.y + item.height > top + view) {
            setScrollY(Math.max(0, Math.min(item.y, item.y + item.height - view)));
        }
    }

    // the focusable item nearest in the direction of the game action
    private Item findNext(int action) {
        Vector list = new Vector();
        collectFocusable(list);
        if (focused == null) {
            return list.size() > 0 ? (Item) list.elementAt(0) : null;
        }
        int fx = focused.x + focused.width / 2;
        int fy = focused.y + focused.height / 2;
        Item best = null;
        long bestScore = Long.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            Item c = (Item) list.elementAt(i);
            if (c == focused) {
                continue;
            }
            int cx = c.x + c.width / 2;
            int cy = c.y + c.height / 2;
            // nearest in the direction first, then the least off to the side
            int gap;
            int across;
            if (action == Animator.UP || action == Animator.DOWN) {
                if (action == Animator.DOWN ? cy <= fy : cy >= fy) {
                    continue;
                }
                gap = action == Animator.DOWN ? c.y - focused.y - focused.height : focused.y - c.y - c.height;
                across = Math.abs(cx - fx);
            } else {
                if (action == Animator.RIGHT ? cx <= fx : cx >= fx) {
                    continue;
                }
                across = Math.abs(cy - fy);
                if (across > Math.max(c.height, focused.height) / 2) {
                    continue;
                }
                gap = action == Animator.RIGHT ? c.x - focused.x - focused.width : focused.x - c.x - c.width;
            }
            long score = Math.max(0, gap) * 100000L + across;
            if (score < bestScore) {
                bestScore = score;
                best = c;
            }
        }
        return best;
    }

    //-------------------------------------------------------------------
    // keys
    //-------------------------------------------------------------------

    public void keyPressed(int keyCode) {
        layoutIfNeeded();
        Animator animator = Animator.getInstance();
        int action = animator.getGameAction(keyCode);
        if (menuOpen) {
            Vector list = getMenuCommands();
            if (action == Animator.UP) {
                menuIndex = (menuIndex + list.size() - 1) % Math.max(1, list.size());
            } else if (action == Animator.DOWN) {
                menuIndex = (menuIndex + 1) % Math.max(1, list.size());
            } else if (action == Animator.FIRE || keyCode == animator.getLeftSoftKey()) {
                menuOpen = false;
                if (menuIndex < list.size()) {
                    runCommand((Command) list.elementAt(menuIndex));
                }
            } else if (keyCode == animator.getRightSoftKey()) {
                menuOpen = false;
            }
            repaint();
            return;
        }
        if (keyCode == animator.getLeftSoftKey()) {
            Vector list = getMenuCommands();
            if (list.size() == 1) {
                runCommand((Command) list.elementAt(0));
            } else if (list.size() > 1) {
                menuOpen = true;
                menuIndex = 0;
                repaint();
            }
            return;
        }
        if (keyCode == animator.getRightSoftKey()) {
            if (backCommand != null) {
                runCommand(backCommand);
            }
            return;
        }
        Item item = focused;
        if (action == 0) {
            if (item != null) {
                item.keyPressed(keyCode);
            }
            return;
        }
        if (item != null && item.usesKey(action)) {
            item.keyPressed(keyCode);
            if (item.getPane() == this) {
                scrollToVisible(item);
            }
            repaint();
            return;
        }
        if (action == Animator.FIRE) {
            if (defaultCommand != null) {
                runCommand(defaultCommand);
            }
            return;
        }
        Item next = findNext(action);
        if (next != null) {
            setFocused(next);
        } else if (action == Animator.UP || action == Animator.DOWN) {
            scroll(Font.getDefaultFont().getHeight() * 2, action);
        }
    }

    public void keyReleased(int keyCode) {
        if (!menuOpen && focused != null) {
            focused.keyReleased(keyCode);
        }
    }

    private void runCommand(Command cmd) {
        dispatchCommand(cmd, new Event(this));
        repaint();
    }

    //-------------------------------------------------------------------
    // painting
    //-------------------------------------------------------------------

    /**
     * paints the whole pane in its screen area
     */
    final void paintScreen(Canvas c) {
        layoutIfNeeded();
        target = c;
        Font font = Font.getDefaultFont();
        Skin style = getStyle();
        int top = screenY;
        c.setClip(screenX, screenY, screenWidth, screenHeight);
        c.setColor(style.getColor());
        c.fillRect(screenX, screenY, screenWidth, screenHeight);
        if (title != null) {
            Skin bar = new Skin("Title", false);
            c.setColor(bar.getColor());
            c.fillRect(screenX, top, screenWidth, getTitleHeight());
            c.setColor(bar.getForeground());
            c.setFont(font);
            c.drawString(title, screenX + 3, top + 2);
            top += getTitleHeight();
        }
        if (header != null) {
            c.translate(screenX, top);
            header.draw(c);
            c.translate(-screenX, -top);
            top += getHeaderHeight();
        }
        int view = getViewHeight();
        int shift = transition == null ? 0 : transition.getOffset(screenWidth);
        c.setClip(screenX, top, screenWidth, view);
        paintContent(screenX + shift, top - getScrollY());
        c.setClip(screenX, screenY, screenWidth, screenHeight);
        Overlays.paint(this, c, new Rect(screenX, screenY, screenWidth, screenHeight));
        paintSoftKeys(c, screenY + screenHeight - getSoftKeyHeight());
        if (menuOpen) {
            paintMenu(c, screenY + screenHeight - getSoftKeyHeight());
        }
    }

    /**
     * paints the content with its origin at the given screen offsets
     */
    public void paintContent(int clipXOffset, int clipYOffset) {
        Canvas c = target;
        if (c == null) {
            return;
        }
        c.translate(clipXOffset, clipYOffset);
        draw(c);
        c.translate(-clipXOffset, -clipYOffset);
    }

    private void paintSoftKeys(Canvas c, int y) {
        Skin bar = new Skin("SoftKey", false);
        Font font = Font.getDefaultFont();
        c.setColor(bar.getColor());
        c.fillRect(screenX, y, screenWidth, getSoftKeyHeight());
        c.setColor(bar.getForeground());
        c.setFont(font);
        Vector list = getMenuCommands();
        String left = menuOpen ? "Select" : list.size() == 1 ? list.elementAt(0).toString()
                : list.size() > 1 ? "Menu" : null;
        String right = menuOpen ? "Cancel" : backCommand == null ? null : backCommand.getName();
        if (left != null) {
            c.drawString(left, screenX + 3, y + 2);
        }
        if (right != null) {
            c.drawString(right, screenX + screenWidth - font.stringWidth(right) - 3, y + 2);
        }
    }

    private void paintMenu(Canvas c, int bottom) {
        Vector list = getMenuCommands();
        Font font = Font.getDefaultFont();
        int line = font.getHeight() + 4;
        int w = 0;
        for (int i = 0; i < list.size(); i++) {
            w = Math.max(w, font.stringWidth(list.elementAt(i).toString()));
        }
        w += 12;
        int h = line * list.size();
        int top = bottom - h;
        Skin menu = new Skin("Menu", false);
        Skin selected = new Skin("Menu", true);
        c.setColor(menu.getColor());
        c.fillRect(screenX, top, w, h);
        c.setColor(menu.getForeground());
        c.drawRect(screenX, top, w - 1, h - 1);
        for (int i = 0; i < list.size(); i++) {
            if (i == menuIndex) {
                c.setColor(selected.getColor());
                c.fillRect(screenX + 1, top + i * line + 1, w - 2, line - 2);
                c.setColor(selected.getForeground());
            } else {
                c.setColor(menu.getForeground());
            }
            c.drawString(list.elementAt(i).toString(), screenX + 6, top + i * line + 2);
        }
    }
}
