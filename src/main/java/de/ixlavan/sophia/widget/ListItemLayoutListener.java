/*
 * Forwards each global layout pass of a view tree to the given list item, which then recomputes
 * its title layout.
 */
package de.ixlavan.sophia.widget;

import android.view.ViewTreeObserver;

final class ListItemLayoutListener
      implements ViewTreeObserver.OnGlobalLayoutListener
{
   private final ListItem item;

   private ListItemLayoutListener( ListItem item )
   {
      this.item = item;
   }

   public static ViewTreeObserver.OnGlobalLayoutListener create( final ListItem item )
   {
      return new ListItemLayoutListener( item );
   }

   @Override
   public void onGlobalLayout()
   {
      // Runs on every layout pass while registered, so this call repeats many times.
      item.updateTitleLayout();
   }
}
