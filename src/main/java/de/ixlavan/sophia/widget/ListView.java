package de.ixlavan.sophia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.ixlavan.sophia.R;
import de.ixlavan.sophia.drawable.RoundedCornerDrawable;
import de.ixlavan.sophia.model.ModelProxy;
import de.ixlavan.sophia.util.LayoutUtil;
import de.ixlavan.sophia.widget.adapter.ModelAdapter;

/**
 * A ListView is a specialized list view for a model list. It also offers the option to display a banner image on top
 * of the list, optionally with a title and details text overlaying the banner image.
 *
 * @param <T> The model type that the list handles.
 */
public class ListView<T extends ModelProxy>
      extends RelativeLayout
{
   /**
    * The default minimum number of full cells that are always visible (to avoid a scrollable list with only a partial cell visible).
    */
   public static final int DEFAULT_MIN_VISIBLE_ROWS = 2;

   /** The extra vertical offset (in dp) inserted between the last list cell and the bottom of the list view. */
   private static final int EXTRA_OFFSET = 20;

   /** The padding (in dp) for the banner title string. */
   private static final int BANNER_TITLE_MARGIN_LEFT = 18;

   /** The padding (in dp) for the banner title string. */
   private static final int BANNER_TITLE_MARGIN_BOTTOM = 35;

   /** The padding (in dp) between vertically adjacent banner texts. */
   private static final int BANNER_TITLE_SPACING = 8;

   /** The text size (in sp) for the banner title string. */
   private static final float BANNER_TITLE_SIZE = 28f;

   /** The text size (in sp) for the banner details string. */
   private static final float BANNER_DETAILS_SIZE = 18f;

   /** The corner radius for the banner image. */
   private static final float CORNER_RADIUS = 15f;

   /** The banner image view. */
   private ImageView banner;

   /** The banner load target. Will only be <code>non-null</code> during the image loading process. */
   private Target bannerTarget;

   /** The banner double tap listener. */
   private DoubleTapListener bannerDoubleTapListener;

   /** The text view for the banner title. This will be <code>null</code> as long as no title is set. */
   private TextView bannerTitle;

   /** The text view for the banner details. This will be <code>null</code> as long as no details are set. */
   private TextView bannerDetails;

   /** The color for the banner title. */
   private int titleColor;

   /** The color for the banner details. */
   private int detailsColor;

   /** The divider that marks the top border of the list. */
   private View divider;

   /** The actual list widget. */
   private android.widget.ListView list;

   /** The list adapter to use with this instance. */
   private ModelAdapter<T> listAdapter;

   /** An item click listener for the list. */
   private OnItemClickListener<T> listener;

   /** The number of full visible rows that are always displayed (defaults to {@value #DEFAULT_MIN_VISIBLE_ROWS}). */
   private int minimumVisibleRows = DEFAULT_MIN_VISIBLE_ROWS;

   /** Whether to show the banner as a rounded corner drawable loaded into a target. */
   private boolean useLegacyBanner;

   /** The global layout listener to update the list height. */
   private ViewTreeObserver.OnGlobalLayoutListener listHeightUpdater;


   /**
    * Creates a new ListView object.
    *
    * @param context The app context, must not be <code>null</code>.
    * @param attrs   The attribute set for the new widget, may be <code>null</code>.
    * @param style   The (default) style for the widget.
    */
   public ListView( final Context context, final AttributeSet attrs, final int style )
   {
      super( context, attrs, style );
      init( context );
   }

   /**
    * Creates a new ListView object. The style will be inherited from parents / context.
    *
    * @param context The app context, must not be <code>null</code>.
    */
   public ListView( final Context context )
   {
      this( context, null );
   }

   /**
    * Creates a new ListView object. The style will be inherited from parents / context.
    *
    * @param context The app context, must not be <code>null</code>.
    * @param attrs   The attribute set for the new widget, may be <code>null</code>.
    */
   public ListView( final Context context, final AttributeSet attrs )
   {
      this( context, attrs, 0 );
   }

   /**
    * Initializes the widget by creating and laying out its subviews.
    *
    * @param context The app context, must not be <code>null</code>.
    */
   private void init( final Context context )
   {
      useLegacyBanner = getResources().getBoolean( R.bool.use_legacy_list_banners );

      banner = new ImageView( getContext() );
      banner.setScaleType( ImageView.ScaleType.FIT_CENTER );
      // bannerDoubleTapListener is still null at this point, so this clears the touch listener
      // rather than installing one.
      banner.setOnTouchListener( bannerDoubleTapListener );
      banner.setId( R.id.listview_banner );
      bannerDoubleTapListener = null;

      final LayoutParams bannerParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
      bannerParams.addRule( ALIGN_PARENT_TOP, TRUE );
      bannerParams.addRule( CENTER_HORIZONTAL, TRUE );
      banner.setLayoutParams( bannerParams );

      banner.setVisibility( GONE );
      addView( banner );

      list = new android.widget.ListView( context );
      list.setId( R.id.listview_list );
      list.setOnItemClickListener( new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick( final AdapterView adapter, final View view, final int position, final long id )
         {
            if ( listener != null ) {
               listener.onItemClick( listAdapter.getItem( position ) );
            }
         }
      } );
      list.setDivider( null );
      list.setSelector( new ColorDrawable( Color.TRANSPARENT ) );
      final LayoutParams listParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
      listParams.addRule( ALIGN_PARENT_BOTTOM, TRUE );
      listParams.addRule( CENTER_HORIZONTAL, TRUE );
      // With alignWithParent, the list aligns to the parent top while the banner is GONE.
      listParams.addRule( BELOW, R.id.listview_banner );
      listParams.alignWithParent = true;
      list.setLayoutParams( listParams );
      addView( list );

      divider = new View( context );
      divider.setBackgroundColor( getResources().getColor( R.color.grey_darkest ) );
      divider.setVisibility( INVISIBLE );
      final LayoutParams dividerParams = new LayoutParams( LayoutParams.MATCH_PARENT, 1 );
      // The divider sits directly on top of the list, so it follows the list when the banner
      // height changes.
      dividerParams.addRule( ABOVE, R.id.listview_list );
      divider.setLayoutParams( dividerParams );
      addView( divider );

      setBackgroundColor( getResources().getColor( R.color.listview_background ) );
   }

   /**
    * Sets a new adapter for the list.
    *
    * @param adapter The new adapter.
    */
   public void setAdapter( final ModelAdapter<T> adapter )
   {
      listAdapter = adapter;
      list.setAdapter( adapter );

      updateListHeight();
   }

   /**
    * Sets a double tap listener for the banner image.
    *
    * @param doubleTapListener The double tap listener.
    */
   public void setBannerDoubleTapListener( final DoubleTapListener doubleTapListener )
   {
      // banner is created in init, which the constructors always run, so after construction the
      // else branch is the one taken.
      if ( banner == null ) {
         bannerDoubleTapListener = doubleTapListener;
      } else {
         banner.setOnTouchListener( doubleTapListener );
      }
   }

   /**
    * Sets the image, displayed on top of the list, as a banner. If an image is already set, it will be replaced by
    * the new image.
    *
    * @param path The location of the image, may be <code>null</code>, in which case the view is just hidden.
    */
   public void setImageBanner( final Uri path )
   {
      // The divider is hidden whenever no banner is shown.
      divider.setVisibility( path != null ? VISIBLE : GONE );
      banner.setVisibility( path == null ? GONE : VISIBLE );

      if ( path != null ) {
         if ( useLegacyBanner ) {
            // Picasso holds targets only weakly, so the field keeps this target reachable until
            // the bitmap arrives; it is cleared on success or when the banner is cleared.
            bannerTarget = new Target()
            {
               @Override
               public void onBitmapLoaded( final Bitmap bitmap, final Picasso.LoadedFrom from )
               {
                  banner.setImageDrawable( new RoundedCornerDrawable( bitmap,
                                                                      new RoundedCornerDrawable.Config(
                                                                            RoundedCornerDrawable.FitMode.FIT_WIDTH,
                                                                            CORNER_RADIUS ),
                                                                      getResources() ) );
                  configureImageBanner();
                  bannerTarget = null;
               }

               @Override
               public void onBitmapFailed( final Drawable errorDrawable )
               {
                  Log.e( ListView.class.getSimpleName(), "Failed to load banner image: " + path );
               }

               @Override
               public void onPrepareLoad( final Drawable placeHolderDrawable )
               {
                  // ignore
               }
            };
            Picasso.with( getContext() ).load( path ).into( bannerTarget );
         } else {
            // Cancels a pending load into the banner so an earlier request cannot replace the
            // newer image.
            Picasso.with( getContext() ).cancelRequest( banner );
            // configureImageBanner is called only after the image is set, because updateListHeight
            // needs its intrinsic size.
            Picasso.with( getContext() ).load( path ).into( banner, new Callback()
            {
               @Override
               public void onSuccess()
               {
                  configureImageBanner();
               }

               @Override
               public void onError()
               {
                  Log.e( ListView.class.getSimpleName(), "Failed to load banner image: " + path );
               }
            } );
         }
      } else {
         // Cancels a pending load so that it cannot show a stale banner later.
         Picasso.with( getContext() ).cancelRequest( banner );
         if ( bannerTarget != null ) {
            Picasso.with( getContext() ).cancelRequest( bannerTarget );
            bannerTarget = null;
         }
         banner.setImageDrawable( null );
      }
   }

   /** Updates the list height now and registers a layout listener that keeps it updated. */
   private void configureImageBanner()
   {
      updateListHeight();

      // The listener is registered at most once; later banner loads reuse it. It is removed when
      // the view leaves the window and registered again when the view comes back.
      if ( listHeightUpdater == null ) {
         listHeightUpdater = new ViewTreeObserver.OnGlobalLayoutListener()
         {
            @Override
            public void onGlobalLayout()
            {
               updateListHeight();
            }
         };
         getViewTreeObserver().addOnGlobalLayoutListener( listHeightUpdater );
      }
   }

   /**
    * Sets the minimum number of visible list cells. The ListView will make sure, that the list view is always just
    * high enough, so that this number of full rows is always visible (even if the overall size of the parent is too
    * smal).
    * <p/>
    * Note, that this is only a mimimum. If more rows fit into the layout (due to the parent's size constraints), all
    * of them will be shown.
    *
    * @param rows The minimum number of visible rows to show if possible.
    */
   public void setMinimumVisibleRows( final int rows )
   {
      minimumVisibleRows = rows;

      updateListHeight();
   }

   /** Updates the size of the list view to make sure, that at least {@link #minimumVisibleRows} full rows are always visible. */
   final void updateListHeight()
   {
      // Without a loaded banner drawable there is no intrinsic size to scale from, so the list
      // keeps its WRAP_CONTENT height.
      if ( listAdapter == null || banner.getDrawable() == null ) {
         return;
      }
      final int availHeight = getHeight();
      // Before the first layout the height is 0; the global layout listener calls this again once
      // a real size is known.
      if ( availHeight == 0 ) {
         return;
      }

      final int cellHeight = listAdapter.getItemSize().cellHeight;
      // Row counts are in dp and converted once, e.g. 2 rows of 60 dp plus the 20 dp offset give
      // 140 dp before conversion.
      final int minHeight = LayoutUtil.toPixel( minimumVisibleRows * cellHeight + EXTRA_OFFSET, this );
      // Upper bound so the list never grows taller than all its rows need; an empty adapter gives
      // just the extra offset.
      final int maxHeight = LayoutUtil.toPixel( listAdapter.getCount() * cellHeight + EXTRA_OFFSET, this );
      // Banner height at full view width keeping the image aspect ratio, e.g. a 400x200 image in a
      // 1080 px wide view gives 540 px.
      final int bannerHeight = Math.round( banner.getDrawable().getIntrinsicHeight() *
                                           ( (float) getWidth() / banner.getDrawable().getIntrinsicWidth() ) );

      final int listHeight;

      // When banner and minimum rows do not both fit, the banner is shrunk so the minimum rows
      // stay visible. If even the minimum exceeds the available height, the banner collapses to
      // zero height.
      if ( bannerHeight + minHeight > availHeight ) {
         listHeight = Math.max( minHeight, availHeight - bannerHeight );
         final int newBannerHeight = Math.max( 0, availHeight - listHeight );
         // Height is only written when it changes, because requestLayout triggers another global
         // layout pass and would otherwise loop.
         if ( banner.getLayoutParams().height != newBannerHeight ) {
            banner.getLayoutParams().height = newBannerHeight;
            banner.requestLayout();
         }
      } else {
         // Enough room: the banner keeps its scaled height and the list takes the rest, capped at
         // the height of all rows.
         listHeight = Math.min( maxHeight, availHeight - bannerHeight );
         if ( banner.getLayoutParams().height != bannerHeight ) {
            banner.getLayoutParams().height = bannerHeight;
            banner.requestLayout();
         }
      }

      if ( list.getLayoutParams().height != listHeight ) {
         list.getLayoutParams().height = listHeight;
         list.requestLayout();
      }
   }

   /**
    * Sets an item click listener that is invoked, if the user clicks on an item in the list.
    *
    * @param listener The item click listener. <code>null</code> is a valid value which will disable the listener.
    */
   public void setOnItemClickListener( final OnItemClickListener<T> listener )
   {
      this.listener = listener;
   }

   /**
    * Sets the text and details color for the banner texts.
    *
    * @param titleColor   The color for the title.
    * @param detailsColor The color for the details.
    */
   public void setBannerTitleColors( final int titleColor, final int detailsColor )
   {
      this.titleColor = titleColor;
      this.detailsColor = detailsColor;
   }

   /**
    * Sets the text for the banner title. If the text previously was <code>null</code>, it will be added as a view on top of the banner.
    *
    * @param text The title text.
    */
   public void setBannerTitle( final CharSequence text )
   {
      if ( text != null ) {
         if ( bannerTitle == null ) {
            bannerTitle = new TextView( getContext() );
            // The color is read only when the view is created; later calls to setBannerTitleColors
            // do not recolor an existing title.
            bannerTitle.setTextColor( titleColor );
            bannerTitle.setSingleLine();
            bannerTitle.setTypeface( Typeface.DEFAULT_BOLD );
            bannerTitle.setTextSize( TypedValue.COMPLEX_UNIT_SP, BANNER_TITLE_SIZE );
            bannerTitle.setId( R.id.listview_banner_title );

            final LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
            params.addRule( ALIGN_BOTTOM, R.id.listview_banner );
            params.bottomMargin = LayoutUtil.toPixel( BANNER_TITLE_MARGIN_BOTTOM, this );
            params.leftMargin = LayoutUtil.toPixel( BANNER_TITLE_MARGIN_LEFT, this );

            addView( bannerTitle, params );
         }

         bannerTitle.setText( text );

         if ( bannerDetails != null ) {
            final LayoutParams params = (LayoutParams) bannerDetails.getLayoutParams();
            params.bottomMargin = LayoutUtil.toPixel( BANNER_TITLE_SPACING, this );
            // Passing 0 removes the rule, so details are placed above the title instead of on the
            // banner bottom.
            params.addRule( ALIGN_BOTTOM, 0 );
            params.addRule( ABOVE, R.id.listview_banner_title );
            // Only invalidates; the changed rules take effect on the next layout pass.
            bannerDetails.invalidate();
         }
      } else {
         if ( bannerTitle != null ) {
            removeView( bannerTitle );
            bannerTitle = null;
         }

         if ( bannerDetails != null ) {
            final LayoutParams params = (LayoutParams) bannerDetails.getLayoutParams();
            params.bottomMargin = LayoutUtil.toPixel( BANNER_TITLE_MARGIN_BOTTOM, this );
            // With no title the details move down to the title's former bottom margin on the
            // banner.
            params.addRule( ABOVE, 0 );
            params.addRule( ALIGN_BOTTOM, R.id.listview_banner );
            bannerDetails.invalidate();
         }
      }
   }

   /**
    * Sets the text for the banner details. If the text previously was <code>null</code>, it will be added as a view on top of the banner.
    *
    * @param text The details text.
    */
   public void setBannerDetails( final CharSequence text )
   {
      if ( text != null ) {
         if ( bannerDetails == null ) {
            bannerDetails = new TextView( getContext() );
            bannerDetails.setTextColor( detailsColor );
            bannerDetails.setSingleLine();
            bannerDetails.setTypeface( Typeface.DEFAULT_BOLD );
            bannerDetails.setTextSize( TypedValue.COMPLEX_UNIT_SP, BANNER_DETAILS_SIZE );

            final LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
            params.leftMargin = LayoutUtil.toPixel( BANNER_TITLE_MARGIN_LEFT, this );
            // Placement depends on whether a title exists now; setBannerTitle rearranges the
            // details if that changes later.
            if ( bannerTitle != null ) {
               params.addRule( ABOVE, R.id.listview_banner_title );
               params.bottomMargin = LayoutUtil.toPixel( BANNER_TITLE_SPACING, this );
            } else {
               params.addRule( ALIGN_BOTTOM, R.id.listview_banner );
               params.bottomMargin = LayoutUtil.toPixel( BANNER_TITLE_MARGIN_BOTTOM, this );
            }

            addView( bannerDetails, params );
         }

         bannerDetails.setText( text );
      } else {
         if ( bannerDetails != null ) {
            removeView( bannerDetails );
            bannerDetails = null;
         }
      }
   }

   @Override
   protected void onDetachedFromWindow()
   {
      super.onDetachedFromWindow();
      // Stops a pending load into the banner once the view leaves the window. A legacy target load
      // is not cancelled here.
      Picasso.with( getContext() ).cancelRequest( banner );
      if ( listHeightUpdater != null ) {
         getViewTreeObserver().removeOnGlobalLayoutListener( listHeightUpdater );
         listHeightUpdater = null;
      }
   }

   @Override
   protected void onAttachedToWindow()
   {
      super.onAttachedToWindow();
      // Keeps the list height updated again once a view with a banner returns to a window.
      if ( banner.getDrawable() != null ) {
         configureImageBanner();
      }
   }

   /**
    * A listener to be invoked, if the user clicks on an item in the list.
    * @param <T> The type of the model proxy.
    */
   public interface OnItemClickListener<T extends ModelProxy>
   {
      /**
       * Invoked, whenever the user clicks on a cell in the list.
       *
       * @param model The model that was clicked.
       */
      void onItemClick( T model );
   }
}
