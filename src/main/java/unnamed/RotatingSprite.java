/*
 * A spinner item that cycles through eight views of one image at 45-degree steps, advancing one
 * frame each time the pane's animation calls nextFrame.
 */
package unnamed;

public final class RotatingSprite extends Item {
   private Bitmap[] frames;
   private int index;
  
   public RotatingSprite( Bitmap img ) {    
      Bitmap first = img;
      Bitmap second = img.rotate( 45 );
      // Frame order is 0, 45, 90, 135, 180, 225, 270 and 315 degrees, built by rotating the
      // original and its 45-degree copy.
      this.frames =  new Bitmap[] { 
         first, second, 
         first.rotate( 90 ), second.rotate( 90 ), 
         first.rotate( 180 ), second.rotate( 180 ), 
         first.rotate( 270 ), second.rotate( 270 )
      }; 
      getStyle().setWidthPercent( 0 );
   } 
  
   /**
    * Size comes from the first frame only, plus padding; paint uses padding 1 and 0 as the left
    * and top insets.
    */
   protected final Dimension computeSize() { 
      Skin s = getStyle();        
      return new Dimension( 
         frames[ 0 ].getWidth() + s.getPadding( 1 ) + s.getPadding( 3 ),
         frames[ 0 ].getHeight() + s.getPadding( 0 ) + s.getPadding( 2 )
      );
   }  
  
   public final void attach()  {
      getPane().addAnimation( this );
   } 
  
   public final void paint( Canvas canvas ) {     
      Skin s = getStyle();
      // Math.abs keeps the index valid after it overflows to negative; index 10 shows frame 2, the
      // 90-degree view.
      canvas.drawImage( frames[ Math.abs( index % frames.length ) ], getX() + s.getPadding( 1 ), getY() + s.getPadding( 0 ) );
   }

   public final boolean nextFrame() {
      index = index + 1;
      return true;
   }
}
