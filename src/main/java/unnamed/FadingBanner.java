/*
 * Builds a one-off banner from a text string, then fades it in and back out on top of a pane. The
 * constructor draws the text once into a bitmap, starts two tweens, and registers itself as both
 * an overlay and an animation on the pane. On each frame, nextFrame repaints the pane and, when
 * the alpha tween finishes, starts a second phase. render reads the current tween values to place
 * the image and set its alpha. When the second phase ends, the banner removes itself from the
 * pane.
 */
package unnamed;

// Fades a text banner in and then out over a pane
public final class FadingBanner implements Renderer , Animated {

	private Tween timerA;
	private Tween timerB;
	private Bitmap image;
	private Pane parent;
	private boolean fading = true;
	/**
	 * Halved when the fade-out tween is built, so 8000 gives a 4000 ms fade-out, the same length
	 * as the fade-in.
	 */
	private int delay = 8000;
	
	public FadingBanner(Pane pane, int x, String name) {
		TextField txt = new TextField(name, 2, 15);
        txt.setFillWidth(true);
        txt.setHorizontalPadding(0);
        txt.setVerticalPadding(0);

       	// Capped at the animator width so the banner bitmap is never wider than the screen.
       	int w = Math.min(txt.getPreferredWidth(), Animator.getInstance().getWidth());
       
		this.image = Bitmap.create(w, txt.getPreferredHeight());

        txt.setWidth(image.getWidth());
        txt.setHeight(image.getHeight());

        Skin style = txt.getStyle();
        style.setOpacity(255); 	// solid
		style.setBackground(0xffffff);
        style.setForeground(0);
        txt.draw(this.image.getCanvas());
		
		// timerA runs from 0 to the image height and is used by render as the banner's bottom
		// edge, so the banner slides down from above the top until it is fully shown; timerB is
		// the alpha, from transparent to opaque.
		this.timerA = Tween.createEased(0, image.getHeight(), 4000);
		this.timerB = Tween.create(0, 255, 4000);
		
		timerA.start();
		timerB.start();
		
		Overlays.attach(pane, this);
		pane.addAnimation(this);
		
		this.parent = pane;
	}

	public final void render(Canvas c) {}
	public final void render(Canvas g, Rect rect) {
		int w = Animator.getInstance().getWidth();
		int y = timerA.getValue();
		int a = timerB.getValue();
		
		// The cast keeps only the low 8 bits, so an alpha of 255 is held as the byte -1.
		byte alpha = (byte) a;
		g.drawImage(image.withAlpha(alpha), w / 2 - image.getWidth() / 2, y - image.getHeight());
    }
	
	/**
	 * Always returns false. Once the first alpha tween is done, a reverse tween from 255 to 0
	 * starts. When that one is done as well, the banner unregisters both roles it took in the
	 * constructor.
	 */
	public final boolean nextFrame() {
		boolean b = timerB.isDone();
		parent.repaint();
		if (b){
			if(this.fading) {
				this.fading = false;
				this.timerB = Tween.create(255, 0, delay / 2);
                this.timerB.start();
			} 
			else {
				parent.removeAnimation(this);
				Overlays.detach(parent, this);
			}
		}
		return false;
	}
	
}
