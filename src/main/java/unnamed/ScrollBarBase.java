/*
 * Lays out and paints scroll bars for an item, while subclasses supply the painting and
 * measurement of individual parts. Four Label items for the vertical and horizontal tracks and
 * thumbs are created together by initTracks on first use. paintVertical and paintHorizontal place
 * a strip at the item's right edge (left when mirrored) or bottom edge, inside its border.
 * layoutScrollBar then shrinks that strip by the track skin insets, draws the track, shrinks it
 * again by the thumb skin insets, and places the thumb using slidePos and slideSize as fractions
 * of the item's size. The class also holds fixed settings such as colours, alpha limit and fade
 * delay.
 */
package unnamed;

/**
 * Common scroll bar functionality. Subclasses implement painting and
 * measurement of the individual parts, while this base class lays out and
 * paints the track and thumb and holds settings such as colours and the fade
 * delay.
 */
public abstract class ScrollBarBase {
   private Item verticalTrack;
   private Item horizontalTrack;
   private Item verticalThumb;
   private Item horizontalThumb;
   private boolean armed;
   private long fadeDelay = 50L;
   private int trackColor = 1996488704;
   private int frameColor = 13421772;
   private boolean enabled = true;
   private int alphaLimit = 150;
   /**
    * getThumbCells returns this array itself, so callers fill its three slots in place.
    */
   private Bitmap[] thumbCells = new Bitmap[3];
   private int offset = 0;

   /**
    * Does nothing by default; subclasses may override it.
    */
   public void onAttach(Item item) {
   }

   public abstract void paintTrack(Canvas canvas, IconButton button);

   public abstract void paintTrackEnd(Canvas canvas, IconButton button);

   public abstract void paintArrow(Canvas canvas, ArrowPart arrow);

   public abstract void paintScrollPart(Canvas canvas, Label label);

   public abstract void paintOverlay(Canvas canvas, IconButton button);

   public abstract void paintThumb(Canvas canvas, TextField field);

   public abstract void paintThumbEdge(Canvas canvas, TextField field);

   public abstract void paintThumbFill(Canvas canvas, TextField field);

   public abstract Dimension measureTrack(IconButton button);

   public abstract Dimension measureTrackEnd(IconButton button);

   public abstract Dimension measureScrollPart(Label label);

   public abstract Dimension measureArrow(ArrowPart arrow);

   public abstract Dimension measureOverlay(IconButton button);

   public abstract Dimension measureThumb(TextField field, boolean flag);

   public abstract Dimension measureThumbFull(TextField field);

   public abstract Dimension measureArrowEnd(ArrowPart arrow);

   public final void paintVertical(Canvas c, Item o, float slidePos, float slideSize) {
      if (this.verticalTrack == null) {
         this.initTracks();
      }

      // Border thickness comes from Border.getSize and is 0 when the skin has no border.
      int border = 0;
      if (o.getStyle().getBorder() != null) {
         border = o.getStyle().getBorder().getSize();
      }

      int x = o.getX();
      // Example: x=10, width=200, vertical space 12, border 2 gives x=196; a mirrored item gets
      // x=12 instead.
      if (!o.isMirrored()) {
         x += o.getWidth() - this.getVerticalSpace() - border;
      } else {
         x += border;
      }

      int y = o.getY();
      int height = o.getHeight();
      layoutScrollBar(c, o, slidePos, slideSize, true, x, y, this.getVerticalSpace(), height, this.verticalTrack,
            this.verticalThumb);
   }

   public final void paintHorizontal(Canvas c, Item o, float slidePos, float slideSize) {
      if (this.horizontalTrack == null) {
         this.initTracks();
      }

      int border = 0;
      if (o.getStyle().getBorder() != null) {
         border = o.getStyle().getBorder().getSize();
      }

      // The horizontal strip spans the full item width and sits above the bottom border.
      layoutScrollBar(c, o, slidePos, slideSize, false, o.getX(),
            o.getY() + o.getHeight() - this.getHorizontalSpace() - border, o.getWidth(), this.getHorizontalSpace(),
            this.horizontalTrack, this.horizontalThumb);
   }

   private static void layoutScrollBar(Canvas c, Item o, float slidePos, float slideSize, boolean vertical, int x,
         int y,
         int w, int h, Item track, Item thumb) {
      Skin trackSkin = track.getInsetSkin();
      Skin thumbSkin = thumb.getInsetSkin();
      // Sides 1 and 3 narrow the width and take the mirror flag; sides 0 and 2 shorten the height
      // and never take it.
      int xgap = trackSkin.getStartInset(o.isMirrored(), 1);
      int ygap = trackSkin.getStartInset(false, 0);
      x += xgap;
      w -= xgap;
      w -= trackSkin.getStartInset(o.isMirrored(), 3);
      y += ygap;
      h -= ygap;
      h -= trackSkin.getStartInset(false, 2);
      track.setX(x);
      track.setY(y);
      track.setWidth(w);
      track.setHeight(h);
      // The clip is saved before the track draws so that it can be restored before and after the
      // thumb draws.
      int cx = c.getClipX();
      int cy = c.getClipY();
      int cw = c.getClipWidth();
      int ch = c.getClipHeight();
      track.draw(c);
      xgap = thumbSkin.getStartInset(o.isMirrored(), 1);
      ygap = thumbSkin.getStartInset(false, 0);
      x += xgap;
      w -= xgap;
      w -= thumbSkin.getStartInset(o.isMirrored(), 3);
      y += ygap;
      h -= ygap;
      h -= thumbSkin.getStartInset(false, 2);
      int thumbOffset;
      if (vertical) {
         // Length and position scale the item's full height, not the inset track. Example: height
         // 200, slideSize 0.25, slidePos 0.5 gives a 52-pixel thumb starting 100 pixels below y.
         thumbOffset = (int) ((float) o.getHeight() * slideSize) + 2;
         int pos = (int) ((float) o.getHeight() * slidePos);
         thumb.setX(x);
         thumb.setY(y + pos);
         thumb.setWidth(w);
         thumb.setHeight(thumbOffset);
      } else {
         thumbOffset = (int) ((float) o.getWidth() * slideSize) + 2;
         int pos = (int) ((float) o.getWidth() * slidePos);
         thumb.setX(x + pos);
         thumb.setY(y);
         thumb.setWidth(thumbOffset);
         thumb.setHeight(h);
      }

      c.setClip(cx, cy, cw, ch);
      thumb.draw(c);
      c.setClip(cx, cy, cw, ch);
   }

   /**
    * Only sets a colour and draws nothing; the normal colour is always replaced, by the active
    * colour when highlighted and otherwise by frameColor.
    */
   public final void paintFrame(Canvas c, Item o) {
      Skin s = o.getStyle();
      c.setColor(s.getNormalColor());
      if (o.isHighlighted()) {
         c.setColor(s.getActiveColor());
      } else {
         c.setColor(this.frameColor);
      }

   }

   /**
    * Gives the strip width as the sum of the insets and end margins on sides 1 and 3 of the
    * vertical track's style.
    */
   public final int getVerticalSpace() {
      if (this.verticalTrack == null) {
         this.initTracks();
      }

      Skin s = this.verticalTrack.getStyle();
      return s.getStartInset(false, 1) + s.getStartInset(false, 3) + s.getMarginEnd(false, 1) + s.getMarginEnd(false, 3);
   }

   /**
    * Gives the strip height the same way, from sides 0 and 2 of the horizontal track's style.
    */
   public final int getHorizontalSpace() {
      if (this.horizontalTrack == null) {
         this.initTracks();
      }

      Skin s = this.horizontalTrack.getStyle();
      return s.getStartInset(false, 0) + s.getStartInset(false, 2) + s.getMarginEnd(false, 0) + s.getMarginEnd(false, 2);
   }

   public final int getTrackColor() {
      return this.trackColor;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final int getAlphaLimit() {
      return this.alphaLimit;
   }

   public final Bitmap[] getThumbCells() {
      return this.thumbCells;
   }

   public final long getFadeDelay() {
      return this.fadeDelay;
   }

   /**
    * Replaces all four items with new Labels, so any position and size set on the old ones is
    * lost.
    */
   public final void reset() {
      this.initTracks();
   }

   /**
    * Arming starts the Animator; disarming does not stop it.
    */
   public final void setArmed(boolean armed) {
      this.armed = armed;
      if (armed) {
         Animator.getInstance().setRunning(true);
      }

   }

   public final boolean isArmed() {
      return this.armed;
   }

   /**
    * All four items are created at once, so the null check on a single field in each caller is
    * enough.
    */
   private void initTracks() {
      this.verticalTrack = new Label();
      this.verticalTrack.setName("Scroll");
      this.horizontalTrack = new Label();
      this.horizontalTrack.setName("HorizontalScroll");
      this.verticalThumb = new Label();
      this.verticalThumb.setName("ScrollThumb");
      this.horizontalThumb = new Label();
      this.horizontalThumb.setName("HorizontalScrollThumb");
   }
}
