/*
 * Holds one table cell's layout settings as nullable boxed values and CellValues, where null means
 * not set. setDefaults fills base values, merge copies another cell's non-null settings over
 * these, and reset clears them to null again. Together they let base settings sit under per-cell
 * overrides. The actor, layout, index, position, pixel sizes, factors and clip are not touched by
 * any of these three methods.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class Cell<C> {
   public int cellIndex = -1;
   public C actor;
   public Table layout;
   int column;
   int row;
   public CellValues widthValue;
   public CellValues heightValue;
   public CellValues padTop;
   public CellValues padLeft;
   public CellValues padBottom;
   public CellValues padRight;
   CellValues spaceTop;
   CellValues spaceLeft;
   CellValues spaceBottom;
   CellValues spaceRight;
   public CellValues minWidth;
   public CellValues minHeight;
   public CellValues prefWidth;
   public CellValues prefHeight;
   public Integer colspan;
   public Integer expandX;
   public Float growX;
   public Float growY;
   public Integer align;
   public Integer fill;
   public Boolean uniformX;
   Boolean uniformY;
   Boolean fillSet;
   public float prefWidthPx;
   public float prefHeightPx;
   float minWidthPx;
   float minHeightPx;
   float maxWidthPx;
   float maxHeightPx;
   public float widthFactor;
   public float heightFactor;
   public boolean clip;

   /**
    * A null argument is ignored. For each setting, a non-null value in cell overwrites this one
    * and a null keeps the current value, so merging a freshly reset cell changes nothing. Values
    * are assigned by reference, so both cells then point at the same CellValues objects.
    */
   final void merge(Cell cell) {
      if (cell != null) {
         if (cell.widthValue != null) {
            this.widthValue = cell.widthValue;
         }

         if (cell.heightValue != null) {
            this.heightValue = cell.heightValue;
         }

         if (cell.minWidth != null) {
            this.minWidth = cell.minWidth;
         }

         if (cell.padRight != null) {
            this.padRight = cell.padRight;
         }

         if (cell.padTop != null) {
            this.padTop = cell.padTop;
         }

         if (cell.padLeft != null) {
            this.padLeft = cell.padLeft;
         }

         if (cell.spaceTop != null) {
            this.spaceTop = cell.spaceTop;
         }

         if (cell.spaceLeft != null) {
            this.spaceLeft = cell.spaceLeft;
         }

         if (cell.spaceBottom != null) {
            this.spaceBottom = cell.spaceBottom;
         }

         if (cell.spaceRight != null) {
            this.spaceRight = cell.spaceRight;
         }

         if (cell.prefWidth != null) {
            this.prefWidth = cell.prefWidth;
         }

         if (cell.padBottom != null) {
            this.padBottom = cell.padBottom;
         }

         if (cell.minHeight != null) {
            this.minHeight = cell.minHeight;
         }

         if (cell.prefHeight != null) {
            this.prefHeight = cell.prefHeight;
         }

         if (cell.growX != null) {
            this.growX = cell.growX;
         }

         if (cell.growY != null) {
            this.growY = cell.growY;
         }

         if (cell.align != null) {
            this.align = cell.align;
         }

         if (cell.colspan != null) {
            this.colspan = cell.colspan;
         }

         if (cell.expandX != null) {
            this.expandX = cell.expandX;
         }

         if (cell.uniformX != null) {
            this.uniformX = cell.uniformX;
         }

         if (cell.fill != null) {
            this.fill = cell.fill;
         }

         if (cell.fillSet != null) {
            this.fillSet = cell.fillSet;
         }

         if (cell.uniformY != null) {
            this.uniformY = cell.uniformY;
         }

      }
   }

   /**
    * Negative input throws IllegalArgumentException. Otherwise one FixedValue is shared by all
    * four sides, so space(5) gives spaceTop, spaceLeft, spaceBottom and spaceRight the same
    * object. It returns this for chaining.
    */
   public final Cell space(float space) {
      if(space < 0.0f) {
         throw new IllegalArgumentException("space cannot be < 0.");
      } else {
         CellValues value = new CellValues.FixedValue(space);
         this.spaceTop = value;
         this.spaceLeft = value;
         this.spaceBottom = value;
         this.spaceRight = value;
         return this;
      }
   }

   // Sets align bit 4 and clears the opposite bit 2.
   public final Cell bottom() {
      // With the default align 1, this gives 1 | 4 = 5, and then 5 & -3 = 5. Starting from 2, it
      // gives 6 and then 4.
      if(this.align == null) {
         this.align = Integer.valueOf(4);
      } else {
         this.align = Integer.valueOf(this.align.intValue() | 4);
         this.align = Integer.valueOf(this.align.intValue() & -3);
      }

      return this;
   }

   // Sets align bit 16 and clears the opposite bit 8.
   public final Cell top() {
      // From 8, this gives 8 | 16 = 24, and then 24 & -9 = 16. From 1, it gives 17 and keeps 17.
      if(this.align == null) {
         this.align = Integer.valueOf(16);
      } else {
         this.align = Integer.valueOf(this.align.intValue() | 16);
         this.align = Integer.valueOf(this.align.intValue() & -9);
      }

      return this;
   }

   /**
    * Clears exactly the settings merge copies, so a later merge can set any of them again. The
    * pixel sizes, factors, actor, layout and clip keep their values.
    */
   public final void reset() {
      this.widthValue = null;
      this.heightValue = null;
      this.minWidth = null;
      this.padRight = null;
      this.padTop = null;
      this.padLeft = null;
      this.spaceTop = null;
      this.spaceLeft = null;
      this.spaceBottom = null;
      this.spaceRight = null;
      this.prefWidth = null;
      this.padBottom = null;
      this.minHeight = null;
      this.prefHeight = null;
      this.growX = null;
      this.growY = null;
      this.align = null;
      this.colspan = null;
      this.expandX = null;
      this.uniformX = null;
      this.fill = null;
      this.fillSet = null;
      this.uniformY = null;
   }

   /**
    * Gives base values to every setting merge copies except fillSet and uniformY. For example,
    * align and fill become 1, and colspan, expandX, growX and growY become 0.
    */
   final void setDefaults() {
      this.widthValue = CellValues.AUTO;
      this.heightValue = CellValues.DEFAULT_HEIGHT;
      this.minWidth = CellValues.DEFAULT_MIN_WIDTH;
      this.padRight = CellValues.DEFAULT_PAD_RIGHT;
      this.padTop = CellValues.DEFAULT_PAD_TOP;
      this.padLeft = CellValues.DEFAULT_PAD_LEFT;
      this.spaceTop = CellValues.ZERO;
      this.spaceLeft = CellValues.ZERO;
      this.spaceBottom = CellValues.ZERO;
      this.spaceRight = CellValues.ZERO;
      this.prefWidth = CellValues.ZERO;
      this.padBottom = CellValues.ZERO;
      this.minHeight = CellValues.ZERO;
      this.prefHeight = CellValues.ZERO;
      this.growX = Float.valueOf(0.0F);
      this.growY = Float.valueOf(0.0F);
      this.align = Integer.valueOf(1);
      this.colspan = Integer.valueOf(0);
      this.expandX = Integer.valueOf(0);
      this.uniformX = Boolean.valueOf(false);
      this.fill = Integer.valueOf(1);
      // These two stay null even here, so they only gain a value through merge.
      this.fillSet = null;
      this.uniformY = null;
   }
}
