package unnamed;

import java.lang.ref.WeakReference;

/**
 * Describes how the outline of a widget is painted.
 *
 * <p>
 * Static factory methods create the supported styles: insets, rounded
 * rectangles, bevels, frames and nine-cell image borders. A fallback border
 * can be registered that {@link #resolve()} returns instead of deriving one.
 * </p>
 */
public final class Border {
    /**
     * Built at class initialisation with explicit colours and useTheme false, so it does not
     * follow the theme.
     */
    private static Border defaultBorder = ofSunkenBevelColor(131586, 12303291);
    /**
     * Style code: 1 inset, 2 rounded rectangle, 3 rounded rectangle inset by one pixel, 4 bevel, 5
     * sunken bevel, 6 single frame, 7 double frame, 8 nine-cell image. The 0 left by getInstance
     * paints nothing and resolves to itself.
     */
    private int type;
    /**
     * Index order is fixed by fromNineCells: top, bottom, left, right, top-left, top-right,
     * bottom-left, bottom-right, centre. Only the centre at index 8 is null-checked when painting.
     */
    private Bitmap[] cells;
    private boolean useTheme;
    private int color;
    private int color2;
    private int color3;
    private int color4;
    private int size = 0;
    private int arcX;
    private int arcY;
    private boolean filled = true;
    private Border fallback;
    private static Border instance;

    protected Border() {
    }

    /**
     * Returns the shared singleton border instance, creating it on first use.
     * 
     * @return the shared {@code Border} instance.
     */
    public static Border getInstance() {
        // Created with no style set, so this instance paints nothing and resolve returns it
        // unchanged.
        if (instance == null)
            instance = new Border();
        return instance;
    }

    /**
     * Creates a nine-cell image border from explicit cell images.
     * 
     * @param top         bitmap tiled along the top edge.
     * @param bottom      bitmap tiled along the bottom edge.
     * @param left        bitmap tiled along the left edge.
     * @param right       bitmap tiled along the right edge.
     * @param topLeft     bitmap drawn in the top-left corner.
     * @param topRight    bitmap drawn in the top-right corner.
     * @param bottomLeft  bitmap drawn in the bottom-left corner.
     * @param bottomRight bitmap drawn in the bottom-right corner.
     * @param center      optional bitmap that is tiled over the inner area.
     * @return a bitmap-backed {@code Border} instance.
     */
    public static Border fromNineCells(Bitmap top, Bitmap bottom, Bitmap left, Bitmap right, Bitmap topLeft,
            Bitmap topRight, Bitmap bottomLeft, Bitmap bottomRight, Bitmap center) {
        Border b = new Border();
        b.type = 8;
        b.cells = new Bitmap[] { top, bottom, left, right, topLeft, topRight, bottomLeft, bottomRight, center };
        return b;
    }

    /**
     * Creates a bitmap border by rotating a single edge image and corner image
     * around a centre tile.
     * 
     * @param edge        bitmap used for the four edges (will be rotated).
     * @param corner      bitmap used for the four corners (will be rotated).
     * @param centerImage bitmap that fills the centre area.
     * @return a new bitmap-backed {@code Border}.
     */
    public static Border fromCorners(Bitmap edge, Bitmap corner, Bitmap centerImage) {
        Border b = new Border();
        b.type = 8;
        // The rotated copies must land in the same index order as fromNineCells. Edge and corner
        // are dereferenced here, so neither may be null.
        b.cells = new Bitmap[] { edge, edge.rotate(180), edge.rotate(270), edge.rotate(90), corner, corner.rotate(90),
                corner.rotate(270), corner.rotate(180), centerImage };
        return b;
    }

    /**
     * Creates an inset border that uses the current canvas colour.
     * 
     * @param width number of nested rectangles drawn, in pixels.
     * @return the fully configured inset border.
     */
    public static Border ofInset(int width) {
        Border b = new Border();
        b.type = 1;
        b.useTheme = true;
        b.size = width;
        return b;
    }

    /**
     * Creates an inset border rendered with a specific colour.
     * 
     * @param width thickness of the inset in pixels.
     * @param col   colour used for stroke painting.
     * @return the configured inset border.
     */
    public static Border ofInsetColor(int width, int col) {
        Border b = new Border();
        b.type = 1;
        b.useTheme = false;
        b.size = width;
        b.color = col;
        return b;
    }

    /**
     * Creates a rounded border that adopts theme colours.
     * 
     * @param arcWidth  horizontal size of the corner arcs.
     * @param arcHeight vertical size of the corner arcs.
     * @return a rounded border that paints using the current theme palette.
     */
    public static Border ofRoundRect(int arcWidth, int arcHeight) {
        Border b = new Border();
        b.type = 2;
        b.useTheme = true;
        b.arcY = arcHeight;
        b.arcX = arcWidth;
        return b;
    }

    /**
     * Creates a rounded border with custom colour and arcs.
     * 
     * @param arcWidth  horizontal size of the corner arcs.
     * @param arcHeight vertical size of the corner arcs.
     * @param stroke    colour used for painting the shape.
     * @return the configured rounded border.
     */
    public static Border ofRoundRectColor(int arcWidth, int arcHeight, int stroke) {
        Border b = new Border();
        b.type = 2;
        b.useTheme = false;
        b.color = stroke;
        b.arcY = arcHeight;
        b.arcX = arcWidth;
        return b;
    }

    /**
     * Creates a bevel border that uses theme-defined shading.
     * 
     * @return the configured bevel border.
     */
    public static Border ofBevel() {
        Border b = new Border();
        b.type = 4;
        b.useTheme = true;
        return b;
    }

    /**
     * Creates a bevel border using explicit colours.
     * 
     * @param mid    colour of the bevel lines.
     * @param bottom colour of the frame rectangle.
     * @return the configured bevel border.
     */
    public static Border ofBevelColor(int mid, int bottom) {
        Border b = new Border();
        b.type = 4;
        b.useTheme = false;
        b.color = bottom;
        b.color2 = mid;
        return b;
    }

    /**
     * Constructs a theme-aware sunken bevel border.
     * 
     * @return the configured sunken bevel.
     */
    public static Border ofSunkenBevel() {
        Border b = new Border();
        b.type = 5;
        b.useTheme = true;
        b.size = 2;
        return b;
    }

    /**
     * Constructs a sunken bevel border with explicit colours.
     * 
     * @param mid    colour of the frame rectangle.
     * @param bottom colour of the bevel lines.
     * @return the configured sunken bevel.
     */
    public static Border ofSunkenBevelColor(int mid, int bottom) {
        Border b = new Border();
        b.type = 5;
        b.useTheme = false;
        b.color = mid;
        b.color2 = bottom;
        b.size = 2;
        return b;
    }

    /**
     * Indicates whether the border is a rounded-rectangle or nine-cell image
     * border.
     * 
     * @return {@code true} for rounded-rectangle and image borders.
     */
    public final boolean usesImageCells() {
        // True for types 2, 3 and 8, exactly the types that paint draws.
        return !(type != 2 && type != 3 && type != 8);
    }

    /**
     * Creates a two-line frame border shaded from the skin colour.
     * 
     * @return the configured double-frame border.
     */
    public static Border ofDoubleFrame() {
        Border b = new Border();
        b.type = 7;
        b.useTheme = true;
        b.size = 2;
        return b;
    }

    /**
     * Creates a two-line frame using explicit colours.
     * 
     * @param topBright    colour of the inner bottom-right lines.
     * @param bottomDark   second colour; not used by {@link #paintBorder}.
     * @param middleColour colour of the inner top-left and outer bottom-right lines.
     * @param topLeft      colour of the outer top-left lines.
     * @return the configured double-frame border.
     */
    public static Border ofDoubleFrameColor(int topBright,
            int bottomDark,
            int middleColour,
            int topLeft) {
        Border b = new Border();
        b.type = 7;
        b.useTheme = false;
        b.color = topBright;
        b.color2 = bottomDark;
        b.color3 = middleColour;
        b.color4 = topLeft;
        b.size = 2;
        return b;
    }

    /**
     * Creates a frame border shaded from the skin colour.
     * 
     * @return the configured single-frame border.
     */
    public static Border ofSingleFrame() {
        Border b = new Border();
        b.type = 6;
        b.useTheme = true;
        b.size = 2;
        return b;
    }

    /**
     * Creates a frame border with explicit edge colours.
     * 
     * @param line1 colour of the outer top-left lines.
     * @param line2 colour of the inner top-left lines.
     * @param line3 colour of the outer bottom-right lines.
     * @param line4 colour of the inner bottom-right lines.
     * @return the configured single-frame border.
     */
    public static Border ofSingleFrameColor(int line1,
            int line2,
            int line3,
            int line4) {
        Border b = new Border();
        b.type = 6;
        b.useTheme = false;
        b.color = line1;
        b.color2 = line2;
        b.color3 = line3;
        b.color4 = line4;
        b.size = 2;
        return b;
    }

    /**
     * Registers a border that {@link #resolve()} returns instead of deriving
     * one.
     * 
     * @param b border that acts as the resolved replacement.
     */
    public final void setFallback(Border b) {
        this.fallback = b;
    }

    /**
     * Returns the registered fallback border, or otherwise a new counterpart of
     * this border: insets grow by one, the two rounded-rectangle variants, the
     * two bevels and the two frames are exchanged. Other borders return
     * themselves.
     * 
     * @return the counterpart border.
     */
    public final Border resolve() {
        // The fallback is returned as is. Otherwise a new border is built on every call, and
        // neither the fallback nor the cell images carry over to it.
        if (this.fallback != null)
            return this.fallback;
        Border result;
        switch (this.type) {
            case 1:
                result = ofInsetColor(this.size + 1, this.color);
                // The colour factories set useTheme to false, so every branch copies it back
                // afterwards.
                result.useTheme = this.useTheme;
                break;
            case 2:
                result = ofRoundRectColor(this.arcX, this.arcY, this.color);
                result.useTheme = this.useTheme;
                // Type 2 resolves to type 3, drawn one pixel further inside on every side. Type 3
                // resolves back to 2 through the factory.
                result.type = 3;
                break;
            case 3:
                result = ofRoundRectColor(this.arcX, this.arcY, this.color);
                result.useTheme = this.useTheme;
                break;
            case 4:
                // A bevel stores (bottom, mid) in (color, color2) and a sunken bevel stores (mid,
                // bottom). Passing the fields in this order keeps color and color2 unchanged
                // across the swap, while size changes from 0 to 2.
                result = ofSunkenBevelColor(this.color, this.color2);
                result.useTheme = this.useTheme;
                break;
            case 5:
                // The arguments are swapped for the same reason, so the new bevel keeps the same
                // color and color2.
                result = ofBevelColor(this.color2, this.color);
                result.useTheme = this.useTheme;
                break;
            case 6:
                // Colours are copied by position, so the same four values land on different lines.
                // The single frame's outer top-left colour becomes the double frame's inner
                // bottom-right one.
                result = ofDoubleFrameColor(this.color, this.color2, this.color3, this.color4);
                result.useTheme = this.useTheme;
                break;
            case 7:
                result = ofSingleFrameColor(this.color, this.color2, this.color3, this.color4);
                result.useTheme = this.useTheme;
                break;
            default:
                result = this;
        }

        return result;
    }

    /**
     * Paints the background of rounded-rectangle and image borders.
     * 
     * <p>
     * Rounded borders are filled with the skin's image, layers or colour;
     * image borders tile their cells. The canvas colour is restored afterwards.
     * </p>
     * 
     * @param c target {@code Canvas} for drawing operations.
     * @param o widget providing the bounds and skin for painting.
     */
    public final void paint(Canvas c, Item o) {
        int colorBak = c.getColor();
        int x = o.getX();
        int y = o.getY();
        int width = o.getWidth();
        int height = o.getHeight();

        switch (this.type) {
            // Type 3 insets one pixel on each side, then falls through so both rounded types lose
            // one more pixel of width and height. Example: a 100x40 item at (0,0) gives 97x37 at
            // (1,1) for type 3 and 99x39 at (0,0) for type 2.
            case 3:
                x++;
                y++;
                width -= 2;
                height -= 2;
            case 2:
                width--;
                height--;
                Skin s = o.getStyle();
                // The image path is taken when the skin has a source with one layer, or has
                // several layers. Otherwise the skin colour is used.
                if ((s.getSource() != null && s.getLayerCount() == 1) || s.getLayerCount() > 1) {
                    Bitmap bitmap = null;
                    WeakReference wr = s.cachedBitmap;
                    if (wr != null) {
                        bitmap = (Bitmap) wr.get();
                    }
                    // The cached bitmap is reused only while the weak reference still holds it and
                    // its size matches. Arcs and border type are not compared.
                    if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                        // Draw a mask; pixels that match its corner pixel lie outside the rounded shape.
                        Bitmap drawn = Bitmap.create(width, height, -1);
                        Canvas cv = drawn.getCanvas();
                        cv.setColor(0);
                        cv.fillRoundRect(0, 0, width, height, this.arcX, this.arcY);
                        int[] px = drawn.getPixels();
                        int[] curr = null;
                        // Pixels equal to this corner sample are cleared in the image below. Px
                        // and curr both hold width times height pixels, so one index addresses the
                        // same point in each.
                        int off = px[0];
                        if (s.getLayerCount() == 1) {
                            // The mask loop relies on scaleTo returning exactly width by height
                            // pixels.
                            bitmap = s.getSource().scaleTo(width, height);
                            curr = bitmap.getPixels();
                        } else {
                            // Replacing drawn does not affect px, which still holds the mask
                            // pixels.
                            drawn = Bitmap.create(width, height, -1);
                            Renderer r = s.getRenderer();
                            if (r == null) {
                                // Without a renderer nothing is drawn or cached.
                                return;
                            }
                            r.render(drawn.getCanvas(), new Rect(0, 0, width, height));
                            curr = drawn.getPixels();
                        }
                        for (int i = 0; i < px.length; i++) {
                            if (px[i] == off) {
                                curr[i] = 0;
                            }
                        }
                        drawn = Bitmap.create(curr, width, height);
                        s.cachedBitmap = new WeakReference(drawn);
                        c.drawImage(drawn, x, y);
                        // Every rounded path ends in break or return, so types 2 and 3 never fall
                        // through into the image case.
                        break;
                    } else {
                        c.drawImage(bitmap, x, y);
                        break;
                    }
                } else {
                    int oldcol = c.getColor();
                    c.setColor(s.getColor());

                    // Alpha -1 draws a plain outline in the skin colour, and alpha 0 draws
                    // nothing.
                    if (s.getAlpha() == -1) {
                        c.drawRoundRect(x, y, width, height, this.arcX, this.arcY);
                    } else if (s.getAlpha() != 0) {
                        Bitmap b = Bitmap.create(width, height, -1);
                        int[] pixels;
                        if (c.getColor() != 16777215) {
                            Canvas cv = b.getCanvas();
                            cv.setColor(c.getColor());
                            cv.drawRoundRect(0, 0, width, height, this.arcX, this.arcY);
                            pixels = b.getPixels();
                        } else {
                            Canvas cv = b.getCanvas();
                            cv.setColor(0);
                            cv.clearRect(0, 0, width, height);
                            cv.setColor(c.getColor());
                            cv.drawRoundRect(0, 0, width, height, this.arcX, this.arcY);
                            pixels = b.getPixels();
                        }
                        // The corner pixel counts as background and becomes fully transparent.
                        // Other pixels with any alpha keep their RGB and take the skin alpha.
                        // Example: alpha 128 turns 0xFF336699 into 0x80336699.
                        int col0 = pixels[0];
                        int len = width * height;
                        int filter = (s.getAlpha() & 255) << 24;
                        filter &= -16777216;
                        for (int i = 0; i < len; i++) {
                            if (col0 == pixels[i]) {
                                pixels[i] = 0;
                            } else if ((pixels[i] & -16777216) != 0) {
                                pixels[i] &= 16777215;
                                pixels[i] |= filter;
                            }
                        }
                        c.drawPixels(new IntBitmap(pixels, width, height), x, y);
                    }
                    c.setColor(oldcol);
                    break;
                }
            case 8:
                // The clip is saved here because the background and each edge helper narrow it
                // with clipRect. It is restored before each later drawing step.
                int cx = c.getClipX();
                int cy = c.getClipY();
                int cw = c.getClipWidth();
                int ch = c.getClipHeight();

                Bitmap center = this.cells[4];
                Bitmap left = this.cells[5];
                Bitmap right = this.cells[6];
                Bitmap bg = this.cells[8];

                // The inner area is inset by the top-left corner (cells[4]) at the top and left,
                // by the top-right corner's width on the right, and by the bottom-left corner's
                // height at the bottom.
                int cullX = x + center.getWidth();
                int cullY = y + center.getHeight();
                int cullH = height - (center.getHeight() + right.getHeight());
                int cullW = width - (center.getWidth() + left.getWidth());

                c.clipRect(cullX, cullY, cullW, cullH);
                if (bg != null) {
                    int bgW = bg.getWidth();
                    int bgH = bg.getHeight();
                    // Tiles start at the inner area's origin, and the clip trims the last row and
                    // column. Bg's width and height must be positive or the loops do not advance.
                    for (int i = cullX; i < cullX + cullW; i += bgW) {
                        for (int j = cullY; j < cullY + cullH; j += bgH) {
                            c.drawImage(bg, i, j);
                        }
                    }
                }

                Bitmap north = this.cells[0];
                Bitmap west = this.cells[1];
                Bitmap east = this.cells[2];
                Bitmap south = this.cells[3];
                Bitmap leftTop = this.cells[7];

                c.setClip(cx, cy, cw, ch);
                int xx = o.getX();
                int yy = o.getY();
                int w = o.getWidth();
                int h = o.getHeight();

                // Corners are placed as follows: cells[4] top-left, cells[6] bottom-left, cells[5]
                // top-right, cells[7] bottom-right.
                c.drawImage(center, xx, yy);
                c.drawImage(right, xx, yy + h - right.getHeight());
                c.drawImage(left, xx + w - left.getWidth(), yy);
                c.drawImage(leftTop, xx + w - leftTop.getWidth(), yy + h - leftTop.getHeight());
                c.setClip(cx, cy, cw, ch);
                // Edges are drawn in this order: top cells[0], bottom cells[1], left cells[2],
                // right cells[3]. Each runs between the two corners on its side.
                drawHorizontalEdge(c, center, left, north, xx, yy, w);
                c.setClip(cx, cy, cw, ch);
                drawHorizontalEdge(c, right, leftTop, west, xx, yy + h - west.getHeight(), w);
                c.setClip(cx, cy, cw, ch);
                drawVerticalEdge(c, center, right, east, xx, yy, h);
                c.setClip(cx, cy, cw, ch);
                drawVerticalEdge(c, left, leftTop, south, xx + w - south.getWidth(), yy, h);
                c.setClip(cx, cy, cw, ch);
        }
        c.setColor(colorBak);
    }

    /**
     * Paints the outline of the border using vector primitives.
     * 
     * <p>
     * Unlike {@link #paint(Canvas, Item)}, this does not use bitmaps. It draws
     * lines or shapes based on the configured border type, using either shades
     * of the skin colour or the explicit colours.
     * </p>
     * 
     * @param c target {@code Canvas} for drawing operations.
     * @param o widget providing the bounds and skin for painting.
     */
    public final void paintBorder(Canvas c, Item o) {
        int colorBak = c.getColor();
        int x = o.getX();
        int y = o.getY();
        int width = o.getWidth();
        int height = o.getHeight();
        // Themed borders of types 1 to 5 draw in whatever canvas colour the caller set. Types 6
        // and 7 load the skin colour themselves.
        if (!this.useTheme)
            c.setColor(this.color);
        int i;
        switch (this.type) {
            case 3:
                x++;
                y++;
                width -= 2;
                height -= 2;
            case 2:
                width--;
                height--;
                if (this.filled)
                    c.fillRoundRect(x, y, width, height, this.arcX, this.arcY);
                break;
            case 1:
                width--;
                height--;
                // Draws nested rectangles, each one pixel further in and two pixels smaller.
                // Example: size 3 on 100x40 draws 99x39 at (0,0), 97x37 at (1,1) and 95x35 at
                // (2,2).
                for (i = 0; i < this.size; i++) {
                    c.drawRect(x + i, y + i, width, height);
                    width -= 2;
                    height -= 2;
                }
                break;
            case 4:
            case 5:
                // The frame rectangle is drawn in color. The two inner top-left lines and the two
                // outer bottom-right lines follow in color2, or in a 40 shade: light for type 4,
                // dark for type 5.
                c.drawRect(x, y, width - 2, height - 2);
                if (this.useTheme) {
                    if (this.type == 4)
                        c.setLightShade(40);
                    else
                        c.setDarkShade(40);
                } else
                    c.setColor(this.color2);
                c.drawLine(x + 1, y + height - 3, x + 1, y + 1);
                c.drawLine(x + 1, y + 1, x + width - 3, y + 1);
                c.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
                c.drawLine(x + width - 1, y + height - 1, x + width - 1, y);
                break;
            case 6:
                // Shades of the skin colour replace line1 to line4: light 50 for the outer
                // top-left, dark 25 for the inner top-left, dark 50 for the outer bottom-right and
                // dark 25 for the inner bottom-right.
                if (this.useTheme) {
                    c.setColor(o.getStyle().getColor());
                    c.setLightShade(50);
                } else
                    c.setColor(this.color);
                c.drawLine(x, y, x, y + height - 2);
                c.drawLine(x + 1, y, x + width - 2, y);
                if (this.useTheme) {
                    c.setDarkShade(25);
                } else
                    c.setColor(this.color2);
                c.drawLine(x + 1, y + 1, x + 1, y + height - 3);
                c.drawLine(x + 2, y + 1, x + width - 3, y + 1);

                if (this.useTheme) {
                    c.setDarkShade(50);
                } else
                    c.setColor(this.color3);
                c.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
                c.drawLine(x + width - 1, y, x + width - 1, y + height - 2);

                if (this.useTheme) {
                    c.setDarkShade(25);
                } else
                    c.setColor(this.color4);
                c.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
                c.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 3);
                break;
            case 7:
                // Colours in drawing order: color4 for the outer top-left, color3 for the inner
                // top-left and outer bottom-right, color for the inner bottom-right. Color2 is
                // never read. Theme shades are dark 50, light 25, light 50 and light 25.
                if (this.useTheme) {
                    c.setColor(o.getStyle().getColor());
                    c.setDarkShade(50);
                } else
                    c.setColor(this.color4);
                c.drawLine(x, y, x, y + height - 1);
                c.drawLine(x + 1, y, x + width - 1, y);
                if (this.useTheme) {
                    c.setLightShade(25);
                } else
                    c.setColor(this.color3);
                c.drawLine(x + 1, y + 1, x + 1, y + height - 2);
                c.drawLine(x + 2, y + 1, x + width - 2, y + 1);
                if (this.useTheme) {
                    c.setLightShade(50);
                } else
                    c.setColor(this.color3);
                c.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
                c.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
                if (this.useTheme) {
                    c.setLightShade(25);
                } else
                    c.setColor(this.color);

                c.drawLine(x + 2, y + height - 2, x + width - 2, y + height - 2);
                c.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 3);
        }
        c.setColor(colorBak);
    }

    /**
     * The loop runs from the first corner to fillWidth past it, overshooting the far corner by
     * corner1's width. The clip width, fillWidth minus corner1's width, trims it back to the span
     * between the corners. Example: w 100 with corners 8 and 6 wide: tiles run from x+8 toward
     * x+102, clipped to x+8..x+94.
     */
    private static void drawHorizontalEdge(Canvas c, Bitmap corner1, Bitmap corner2, Bitmap middle, int x, int y,
            int w) {
        int fillWidth = w - corner2.getWidth();
        if (fillWidth > 0) {
            int from = x + corner1.getWidth();
            int to = from + fillWidth;
            c.clipRect(from, y, fillWidth - corner1.getWidth(), middle.getHeight());
            // Middle's width must be positive, or the loop never advances.
            int middleWidth = middle.getWidth();
            for (int i = from; i < to; i += middleWidth) {
                c.drawImage(middle, i, y);
            }
        }
    }

    /**
     * This mirrors drawHorizontalEdge on the vertical axis: the loop overshoots by corner1's
     * height and the clip keeps only the span between the corners.
     */
    private static void drawVerticalEdge(Canvas c, Bitmap corner1, Bitmap corner2, Bitmap middle, int x, int y, int h) {
        int fillHeight = h - corner2.getHeight();
        if (fillHeight > 0) {
            int from = y + corner1.getHeight();
            int to = from + fillHeight;
            c.clipRect(x, from, middle.getWidth(), fillHeight - corner1.getHeight());
            int middleHeight = middle.getHeight();
            for (int i = from; i < to; i += middleHeight) {
                c.drawImage(middle, x, i);
            }
        }
    }

    /**
     * Returns the shared default border.
     * 
     * @return default {@code Border}, a sunken bevel with fixed colours.
     */
    public static Border getDefault() {
        return defaultBorder;
    }

    /**
     * Returns the configured border thickness in pixels.
     * 
     * @return the border thickness.
     */
    public final int getSize() {
        // Non-zero only for insets (their rectangle count), sunken bevels and both frames, which
        // use 2. ScrollBarBase offsets scroll bars by this value.
        return this.size;
    }
}
