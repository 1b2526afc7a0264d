/*
 * Android photo editor screen that stacks image layers over a background panel, with an optional
 * tinted border frame and a caption, and saves the composed root view as an image file. The user
 * moves from menu tabs (groupItems) to effect groups (frameItems) to an item list (imageUris);
 * items come from drawable resources or from an HTTP post per group, and a tapped item is applied
 * according to toolGroup. layerItems is the shared model behind the mini layer list and behind the
 * drawing order of views in layerContainer, and LayerReorderTask re-sorts and restacks after every
 * add or drag. When started with video items, it opens each item's image in turn; saving writes
 * the capture, points the item at the new file and advances, and the list is returned as the
 * result after the last item.
 */
package com.pelravo.videoeditor.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelravo.adv.more.ui.AdStore;
import com.pelravo.adv.more.ui.AiMessageToast;
import com.pelravo.adv.more.ui.VAdGui;
import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.qlib.ErrorToast;
import com.pelravo.qlib.SuccessToast;
import com.pelravo.qlib.coolviews.MovieCreatorSlider;
import com.pelravo.qlib.dragsort.MovieCreatorDragSortListView;
import com.pelravo.qlib.progress.MovieCreatorNumberProgressBar;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.pelravo.videoeditor.adapter.ImageAdapter;
import com.pelravo.videoeditor.adapter.MiniLayerAdapter;
import com.pelravo.videoeditor.adapter.ReorderableAdapter;
import com.pelravo.videoeditor.adapter.StampGroupAdapter;
import com.pelravo.videoeditor.adapter.VideoSelectedAdapter;
import com.pelravo.videoeditor.model.VideoEditorMImageUri;
import com.pelravo.videoeditor.model.VideoEditorMiniLayerItem;
import com.pelravo.videoeditor.model.VideoEditorStampImageOb;
import com.pelravo.videoeditor.tool.BitmapUtils;
import com.pelravo.videoeditor.tool.VideoEngineService;
import com.pelravo.videoeditor.widget.ColorPickerDialog;
import com.pelravo.videoeditor.widget.LayerImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import cz.msebera.android.httpclient.Header;

import unnamed.ActionItem;
import unnamed.AdLog;
import unnamed.AdPrefs;
import unnamed.AdUtils;
import unnamed.BorderDialog;
import unnamed.DisplayUtil;
import unnamed.FileUtils;
import unnamed.FileUtils.EffectType;
import unnamed.FileUtils.MenuTab;
import unnamed.HttpHelper;
import unnamed.IconIds;
import unnamed.PaintDialog;
import unnamed.PrefsReader;
import unnamed.QuickActionPopup;
import unnamed.RateDialog;
import unnamed.SpacingDecoration;
import unnamed.StackBlur;
import unnamed.TextEditDialog;
import unnamed.UnsavedChangesDialog;
import unnamed.ViewFlipperAnimator;

/**
 * Photo editor screen: builds an image from layers, backgrounds, borders and a caption.
 */
public class VideoEditorPhotoEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for debug and error logs; it holds the runtime class name.
     */
    private String logTag = this.getClass().getName();

    /**
     * Top-bar actions. hideControls hides all four before a capture and showControls brings them
     * back.
     */
    private Button pickAlbumButton, pickCameraButton, savePhotoButton, backVideoEditorButton;
    private ImageView backFlipButton;

    /**
     * flipperLayout is the panel that opens and closes with scale animations around funFlipper;
     * bgPanel receives every background color, image, tile or blur.
     */
    private LinearLayout flipperLayout, bgPanel;
    private LinearLayout saveProgressLayout;
    /**
     * Pages of level one (effect groups), level two (item list) and the margin sliders, switched
     * through flipperNavigator.
     */
    private ViewFlipper funFlipper;
    /**
     * Horizontal lists: editGroupsList shows groupItems, levelOneList shows frameItems,
     * levelTwoList shows imageUris and imageEditsList shows videoItems.
     */
    private RecyclerView levelOneList, editGroupsList, levelTwoList, imageEditsList;

    /**
     * Set to this in onCreate and used as the Context for dialogs, toasts and animations.
     */
    private VideoEditorPhotoEditActivity activityContext ;
    /**
     * The view whose drawing cache becomes the saved image; its margins are set by fixResolution
     * and by the two margin sliders.
     */
    private FrameLayout rootLayer;

    /**
     * stampAdapter drives the menu tabs over groupItems, editGroupAdapter the effect groups over
     * frameItems.
     */
    private StampGroupAdapter stampAdapter, editGroupAdapter;
    private ImageAdapter imageEditAdapter;

    // Group, frame and image items shown in the lists
    private ArrayList<VideoEditorStampImageOb> frameItems = new ArrayList<VideoEditorStampImageOb>();
    private ArrayList<VideoEditorStampImageOb> groupItems= new ArrayList<VideoEditorStampImageOb>();
    private ArrayList<VideoEditorMImageUri> imageUris = new ArrayList<VideoEditorMImageUri>();
    // The handler of the group request whose images imageUris waits for; the lists drop it when
    // they clear imageUris, so an earlier group's late answer is ignored.
    private AsyncHttpResponseHandler groupImagesHandler;

    /**
     * Set by layerToggle, so showControls does not re-show a layer list the user has hidden.
     */
    private boolean layerListHidden = false;
    /**
     * True only when hideControls itself hid a visible flipper; showControls reopens the flipper
     * only in that case and clears the flag.
     */
    private boolean funFlipperHidden = false;

    /**
     * Drag-sort list of layerItems in single-choice mode; its checked row is the layer that the
     * opacity slider and touch editing act on.
     */
    private MovieCreatorDragSortListView layerList;
    private ToggleButton layerToggle, optionToggle;
    private LinearLayout optionToolLayout;
    private FrameLayout layerContainer;
    private MovieCreatorSlider opacitySlider, marginHeightSlider, marginWidthSlider;
    private MovieCreatorNumberProgressBar progressLoader;
    private MiniLayerAdapter miniLayerAdapter;
    /**
     * Ordered bottom to top: LayerReorderTask brings each view to the front in list order, so the
     * last entry draws on top. Orders used here are 1 for photos, 2 for the baby overlay and 3 for
     * the effect overlay; the three-argument item constructor sets no order in this code.
     */
    private List<VideoEditorMiniLayerItem> layerItems = new ArrayList<VideoEditorMiniLayerItem>();
    /**
     * Last image URI: from a share intent, the current video item, a gallery result, or the camera
     * output file set before the camera starts.
     */
    private Uri pickedUri = null;
    /**
     * Outside layer editing mode there is at most one of each; a new pick removes the previous
     * view from layerContainer first.
     */
    private LayerImageView babyLayer, effectLayer;
    private VideoEditorMiniLayerItem babyLayerItem, effectLayerItem;

    /**
     * Currently selected menu tab and effect type.
     */
    private MenuTab stampGroup;
    /**
     * Read by the item-click switch to decide how a tapped item is applied, and by
     * setBackgroundImage to decide whether landscape images are rotated.
     */
    private EffectType toolGroup;

    /**
     * backgroundLayout is only measured, by fixResolution; borderPanel shows the border frame
     * drawable, tinted with selectedColor.
     */
    private FrameLayout backgroundLayout, borderPanel;
    /**
     * Caption text over the image; its background follows selectedColor in applyBackground,
     * setCaption and border picks.
     */
    private TextView captionField;
    /**
     * Most recently created layer view, written by addPhotoLayer, addBitmapLayer and
     * addImageLayer.
     */
    private LayerImageView lastImageLayer;
    // Index of the selected layer, starting from 0.
    private int selectedLayerIndex = 0;
    /**
     * True when nothing has changed since the last load or save; false after any edit.
     */
    private boolean saveAsDone = true;
    /**
     * Edits call this with false, while loading an image and a successful save call it with true.
     * The flag decides whether back and video item taps show UnsavedChangesDialog and whether the
     * save button saves or only advances.
     */
    public void setSaveDone(boolean value) {
        this.saveAsDone = value;
        // Update the save button icon
        if (saveAsDone) {
            savePhotoButton.setBackgroundResource(R.drawable.ic_action_done);
        } else {
            savePhotoButton.setBackgroundResource(R.drawable.videoeditor_btn_op_save_photo);
        }
    }

    /**
     * Starts white and is reset to white by the transparent background choice; it is the multiply
     * tint of the border and the caption background.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Frame drawables collected by the BORDER case in reflection order. List position p (p > 0)
     * maps to borderResIds[p-1], so thumbnails and frames must match in count and order.
     */
    private List<Integer> borderResIds = new ArrayList<Integer>();
    /**
     * Whether a border frame is shown; color changes re-tint borderPanel only while this is true.
     */
    private boolean borderActive = false;

    /**
     * Current rootLayer margins in pixels. Each slider rebuilds all four margins from both fields,
     * so one slider never resets the other.
     */
    private int marginHeight = 0, marginWidth=0;
    private boolean firstLaunch = true;

    public int getSelectedLayerIndex() {
        return selectedLayerIndex;
    }

    /**
     * addLayer sets this to the index at which the new item was placed.
     */
    public void setSelectedLayerIndex(int index) {
        this.selectedLayerIndex = index;
    }

    /**
     * Centers a square area by giving rootLayer equal top and bottom margins of (h - w) / 2 and
     * zero side margins. For a 1080x1500 backgroundLayout the margin is 210, leaving 1080x1080. It
     * reads measured sizes, so it must run after layout; addPhotoLayer calls it from an animation
     * end callback.
     */
    public void fixResolution() {
        int w = backgroundLayout.getMeasuredWidth();
        int h = backgroundLayout.getMeasuredHeight();
        int verticalMargin = (h-w)/2 ;
        AdLog.logDebug(logTag, backgroundLayout.getMeasuredWidth() +"x" + backgroundLayout.getMeasuredHeight() +"fixReslution: " + verticalMargin);
        // A copy of the current params is edited so that the other layout values of rootLayer are
        // kept.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rootLayer.getLayoutParams());
        lp.setMargins(0,verticalMargin,0,verticalMargin);
        rootLayer.setLayoutParams(lp);

        // Keeps the height slider in step with the margin just applied.
        marginHeightSlider.setValue(verticalMargin);
    }

    /**
     * Created on the first PAINT_TOOL pick and then reused; paintClicked does nothing until it
     * exists.
     */
    private PaintDialog paintHelper;
    private GoogleProgressBar circularProgress;
    /**
     * A new dialog is built on each use: with true from onBackPressed and with false from a video
     * item tap.
     */
    private UnsavedChangesDialog saveDialog;

    private ViewFlipperAnimator flipperNavigator;

    /**
     * An ImageView that is never added to the layout; setBackgroundImage uses it only as the
     * loader's target, to receive the bitmap that it then puts on bgPanel.
     */
    private ImageView loaderView;

    /**
     * Read from preferences in onCreate. When true, every layer is a free layer: no order sort, no
     * fixed overlays and no locked rows.
     */
    private boolean layerEditingMode;

    /**
     * Items passed in by the caller. Each saved capture replaces the current item's URI, and
     * finishWithResult returns the list. getParcelableArrayListExtra can set this to null, which
     * the null checks below allow for.
     */
    private ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
    private VideoSelectedAdapter videoItemAdapter;
    /**
     * Orientation-fixed bitmap of the photo loaded with keepOnBackground; it is the source of the
     * blur background.
     */
    private Bitmap captureBitmap;

    /**
     * Builds the views and lists, restores layer editing mode, then loads either a shared image or
     * the first of the passed video items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_activity_editor);

        // The views, sliders, flipper navigator and menu groups are set up only when this check
        // passes.
        if (AdUtils.hasSignature(this)) {
            // Initialise variables
            activityContext = this;

            firstLaunch = true;

            initViews();

            // Opacity of the selected layer
            opacitySlider.setOnValueChangedListener(new MovieCreatorSlider.OnValueChangedListener() {
                @Override
                public void onValueChanged(int val) {
                    // The checked position can be -1 or past the end after layers are cleared, so
                    // it is range-checked before the alpha is set.
                    if(layerItems.size()>0) {
                        if (layerList.getCheckedItemPosition()>=0 && layerList.getCheckedItemPosition() < layerItems.size()){
                            layerItems.get(layerList.getCheckedItemPosition()).getImageLayer().setAlpha(val);
                            setSaveDone(false);
                        }
                    }
                }
            });

            // Both margin listeners copy rootLayer's current params and set all four margins, e.g.
            // width 20 and height 210 give left/right 20 and top/bottom 210. Margin changes do not
            // mark the image unsaved.
            marginHeightSlider.setValue(marginHeight);
            marginHeightSlider.setOnValueChangedListener(new MovieCreatorSlider.OnValueChangedListener() {
                @Override
                public void onValueChanged(int val) {
                    marginHeight = val;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rootLayer.getLayoutParams());
                    lp.setMargins(marginWidth,marginHeight, marginWidth, marginHeight);
                    rootLayer.setLayoutParams(lp);
                }
            });

            marginWidthSlider.setValue(marginWidth);
            marginWidthSlider.setOnValueChangedListener(new MovieCreatorSlider.OnValueChangedListener() {
                @Override
                public void onValueChanged(int val) {
                    marginWidth = val;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rootLayer.getLayoutParams());
                    lp.setMargins(marginWidth, marginHeight, marginWidth, marginHeight);
                    rootLayer.setLayoutParams(lp);
                }
            });


            flipperNavigator = new ViewFlipperAnimator(activityContext, funFlipper, 4);

            // Fills groupItems before stampAdapter is built over the same list below.
            loadGroups();

        }

        // Setup Adapters, then set them on the list views
        stampAdapter = new StampGroupAdapter(context, editGroupsList, groupItems, new ReorderableAdapter.OnItemActionListener<VideoEditorStampImageOb>() {
            @Override
            public void onItemClick(View itemView, VideoEditorStampImageOb item, int position) {
                // A tab click empties frameItems and imageUris and refills them for the chosen
                // tab.
                onMenuTabSelected(item.getGroup());
            }

            @Override
            public void onItemMove(int fromPosition, int toPosition) {

            }
        });
        editGroupsList.setAdapter(stampAdapter);

        editGroupAdapter = new StampGroupAdapter(context, levelOneList, frameItems, new ReorderableAdapter.OnItemActionListener<VideoEditorStampImageOb>() {
            @Override
            public void onItemClick(View itemView, VideoEditorStampImageOb item, int position) {
                // The group item holds an EffectType, which picks the item list or action in
                // onEffectSelected.
                onEffectSelected(item.getGroupName());
            }

            @Override
            public void onItemMove(int fromPosition, int toPosition) {

            }
        });
        levelOneList.setAdapter(editGroupAdapter);

        imageEditAdapter = new ImageAdapter(context, levelTwoList, imageUris, new ReorderableAdapter.OnItemActionListener<VideoEditorMImageUri>() {
            @Override
            public void onItemClick(View itemView, VideoEditorMImageUri item, int position) {
                // Background, text, border, effect and baby groups have their own handling; any
                // other type becomes a free image layer.
                switch (toolGroup) {
                    case BACKGROUND:
                        // The BACKGROUND list always starts with two fixed entries from
                        // onMenuTabSelected: 0 clears the background, 1 opens the color picker,
                        // and 2 onward are images.
                        if(position == 0){
                            applyBackground(Color.TRANSPARENT);
                        } else if (position == 1) {
                            showColorPicker();
                        } else {
                            setBackgroundImage(item);
                        }
                        break;
                    case TEXT:
                        // The dialog gets both the tapped item and the whole list.
                        new TextEditDialog(activityContext, EffectType.TEXT, imageUris.get(position), imageUris).show();
                        break;
                    case BORDER:
                        // Position 0 is the no-photo entry that onEffectSelected adds before the
                        // thumbnails.
                        if(position==0){
                            // No border
                            borderActive = false;
                            borderPanel.setBackgroundResource(R.drawable.videoeditor_no_pixel);
                        } else {

                            // first set background color to the caption
                            captionField.setBackgroundColor(selectedColor);

                            // The index read is position-1, because the first list item is
                            // "no border".
                            if (!borderResIds.isEmpty() && position>=0 && position-1<borderResIds.size()) {
                                // For example, position 3 reads borderResIds[2], the third frame
                                // found.
                                int frameImageRes = borderResIds.get(position-1);

                                if (frameImageRes!=-1 && borderPanel!=null) {
                                    borderPanel.setBackgroundResource(frameImageRes);
                                }

                                // Color.WHITE is 0xFFFFFFFF, which is -1 as an int, so the default
                                // white applies no filter. Any other color multiplies the frame's
                                // pixels and darkens them toward that color.
                                if (selectedColor!=-1) borderPanel.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);

                                borderActive = true;
                            }
                        }
                        // BORDER returns here, so the shared setSaveDone(false) at the end of the
                        // switch is not reached.
                        setSaveDone(false);
                        return;
                    case EFFECTS:
                        // In editing mode an effect is a free, touchable layer. Otherwise it
                        // replaces the single effect overlay, which takes no clicks or touches and
                        // is kept in order 3.
                        if (layerEditingMode) {
                            addImageLayer(item, new LayerImageView(context, layerContainer, true, true));
                        } else {
                            if (effectLayer !=null) {
                                if (layerContainer.indexOfChild(effectLayer)>=0) {
                                    layerContainer.removeView(effectLayer);
                                }
                            }
                            effectLayer = new LayerImageView(context, layerContainer, true, true);
                            effectLayer.setClickable(false);
                            effectLayer.setTouch(false);
                            addOrderedLayer(item, effectLayer, false);
                        }
                        break;
                    case BABYDISPLAY:
                    case BABYSCHOOL:
                    case BABYOTHER:
                        // Same as EFFECTS, but the replaced overlay is the baby layer, with order
                        // 2.
                        if (layerEditingMode) {
                            addImageLayer(item, new LayerImageView(context, layerContainer, true, true));
                        } else {
                            if (babyLayer!=null) {
                                if (layerContainer.indexOfChild(babyLayer)>=0) {
                                    layerContainer.removeView(babyLayer);
                                }
                            }
                            babyLayer = new LayerImageView(context, layerContainer, true, true);
                            babyLayer.setClickable(false);
                            babyLayer.setTouch(false);
                            addOrderedLayer(item, babyLayer, true);
                        }
                        break;
                    default:
                        // Any type without its own case gets a new free layer.
                        addImageLayer(item, new LayerImageView(context, layerContainer, false, false));
                        break;
                }
                setSaveDone(false);
            }

            @Override
            public void onItemMove(int fromPosition, int toPosition) {

            }
        });
        imageEditAdapter.setSelectable(false);
        levelTwoList.setAdapter(imageEditAdapter);

        // The adapter is built over layerItems itself, so every change to that list must be
        // followed by notifyDataSetChanged.
        miniLayerAdapter = new MiniLayerAdapter(activityContext, R.layout.videoeditor_item_mini_layer, layerItems);
        layerList.setAdapter(miniLayerAdapter);
        layerList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        layerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                VideoEditorMiniLayerItem clickedItem = miniLayerAdapter.getLayerAt(position);
                if (!layerEditingMode) {
                    // Outside editing mode, taps on rows of the fixed overlays (orders 2 and 3)
                    // are ignored, so those layers cannot be selected or moved.
                    if (clickedItem.getOrder() == 2 || clickedItem.getOrder() == 3) {
                        return;
                    }
                }
                // Only one layer takes input at a time: all are disabled, then the tapped one is
                // enabled and focused. The slider is reset to 255, not to the layer's alpha.
                for (VideoEditorMiniLayerItem layerItem : layerItems) {
                    layerItem.getImageLayer().setClickable(false);
                    layerItem.getImageLayer().setTouch(false);
                }
                clickedItem.getImageLayer().setClickable(true);
                clickedItem.getImageLayer().setTouch(true);
                clickedItem.getImageLayer().requestFocus();
                showOpacitySlider();

            }
        });
        // A drag between two different rows starts a LayerReorderTask.
        layerList.setDropListener(layerDropListener);
        layerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means hidden; the flag keeps showControls from undoing it.
                if(isChecked){
                    layerListHidden = true;
                    layerList.setVisibility(View.GONE);
                } else {
                    layerListHidden = false;
                    layerList.setVisibility(View.VISIBLE);
                }
            }
        });
        optionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The panel's current visibility, not isChecked, decides the direction, so the
                // toggle always flips the panel.
                if(optionToolLayout.getVisibility()!=View.GONE) {
                    Animation backSlideAnimation = AnimationUtils.loadAnimation(
                            activityContext,
                            R.anim.moviecreator_trans2_out_animation_left);
                    optionToolLayout.setAnimation(backSlideAnimation);
                    optionToolLayout.setVisibility(View.GONE);
                } else  {
                    optionToolLayout.setVisibility(View.VISIBLE);
                    Animation backSlideAnimation = AnimationUtils.loadAnimation(
                            activityContext,
                            R.anim.moviecreator_trans2_in_animation_right);
                    optionToolLayout.setAnimation(backSlideAnimation);
                }
            }
        });

        // On start the option panel is forced visible with its slide-in animation, and the toggle
        // is set unchecked.
        if (optionToolLayout.getVisibility()!=View.VISIBLE) {
            optionToggle.setChecked(false);
            optionToolLayout.setVisibility(View.VISIBLE);
            Animation backSlideAnimation = AnimationUtils.loadAnimation(activityContext,
                    R.anim.moviecreator_trans2_in_animation_right);
            optionToolLayout.setAnimation(backSlideAnimation);
        }

        // Read before any layer is added below, because addLayer and LayerReorderTask depend on
        // it.
        layerEditingMode = PrefsReader.getBoolean(FileUtils.KEY_LAYER_EDITING_MODE, false);
        if(getIntent()!=null) {
            // A single shared image becomes an ordinary photo layer, with no blur capture and no
            // squaring; any other intent is treated as a list of video items.
            if (getIntent().getAction() != null
                    && getIntent().getType() != null
                    && getIntent().getAction().equals(Intent.ACTION_SEND)
                    && getIntent().getType().startsWith("image/")
                    ) {
                pickedUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                if (pickedUri != null) {
                    addPhotoLayer(pickedUri,false,false);
                }
            } else {
                videoItems = getIntent().getParcelableArrayListExtra(FileUtils.EXTRA_VIDEO_ITEMS);
                if (videoItems!=null && !videoItems.isEmpty()) {

                    videoItemAdapter = new VideoSelectedAdapter(context, imageEditsList, videoItems, new ReorderableAdapter.OnItemActionListener<VideoItem>() {
                        @Override
                        public void onItemClick(View itemView, VideoItem item, int position) {
                            // A tap selects the next item. With unsaved edits the dialog comes
                            // first; otherwise the item opens at once.
                            nextIndex = position;
                            if (!saveAsDone) {
                                saveDialog = new UnsavedChangesDialog(activityContext, false);
                                if(!saveDialog.isShowing()) {
                                    saveDialog.show();
                                }
                            } else {
                                openNextImage();
                            }
                        }

                        @Override
                        public void onItemMove(int fromPosition, int toPosition) {

                        }
                    });

                    videoItemAdapter.setSelectable(false);
                    imageEditsList.setAdapter(videoItemAdapter);

                    // The first image is loaded with flagCalculateBound, so after its entry
                    // animation fixResolution squares the panel and openNextImage, with nextIndex
                    // still 0, clears and reloads item 0 into the new layout.
                    nextIndex = 0;
                    currentIndex = 0;

                    pickedUri = videoItems.get(currentIndex).getUri();
                    addPhotoLayer(pickedUri,true,true);

                }
            }

        }

        // Loading images is not an edit, so the screen starts in the saved state.
        setSaveDone(true);

        setupAds(null);


    }

    /**
     * currentIndex is the item on screen; nextIndex is the item openNextImage loads next, set by
     * thumbnail taps, the save button and onCreate.
     */
    private int currentIndex = 0, nextIndex = 0;

    /**
     * Returns the item list, with the URIs of saved items pointing at their new files.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra(FileUtils.EXTRA_VIDEO_ITEMS, videoItems);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Does nothing when nextIndex is past the end. Otherwise it clears all layers and the
     * background and loads the item as a blur source without squaring, so it never chains into
     * another openNextImage.
     */
    public void openNextImage() {
        if (nextIndex < videoItems.size()){
            setSaveDone(true);
            clearLayers();
            currentIndex=nextIndex;
            pickedUri = videoItems.get(currentIndex).getUri();
            addPhotoLayer(pickedUri,true,false);
            selectVideoItem(currentIndex);
        }
    }

    /**
     * Removes every layer view and empties layerItems and the background color. Border, caption
     * and the babyLayerItem/effectLayerItem references stay; addLayer checks membership, so stale
     * references do not change where new layers go.
     */
    public void clearLayers() {
        setSelectedLayerIndex(0);
        for (VideoEditorMiniLayerItem layerItem : layerItems) {
            removeChildView(layerItem.getImageLayer());
        }
        layerItems.clear();
        bgPanel.setBackgroundColor(Color.TRANSPARENT);
        miniLayerAdapter.notifyDataSetChanged();
    }

    /**
     * Needs videoItemAdapter, which exists only when video items were passed in.
     */
    public void selectVideoItem(int index) {
        videoItemAdapter.setSelectedPosition(index);
        imageEditsList.scrollToPosition(index);
    }

    /**
     * Must run before any listener is attached in onCreate, since every view field is assigned
     * here.
     */
    public void initViews() {

        loaderView = new ImageView(activityContext);

        backFlipButton = (ImageView) findViewById(R.id.btn_back_flip);
        flipperLayout = (LinearLayout) findViewById(R.id.layout_flipper);
        optionToolLayout = (LinearLayout) findViewById(R.id.layout_option_tool);
        circularProgress = (GoogleProgressBar)findViewById(R.id.progressbar_circular_flipper);
        saveProgressLayout = (LinearLayout)findViewById(R.id.layout_progress_save);
        rootLayer = (FrameLayout)findViewById(R.id.root_layer);
        backgroundLayout = (FrameLayout)findViewById(R.id.layout_bg);
        funFlipper = (ViewFlipper) findViewById(R.id.vf_fun2);

        // Initialise, all Photo selection tools
        pickAlbumButton = (Button) findViewById(R.id.btn_pick_album);
        pickCameraButton = (Button) findViewById(R.id.btn_pick_camera);
        savePhotoButton = (Button) findViewById(R.id.btn_save_photo);
        backVideoEditorButton = (Button) findViewById(R.id.btn_back_videoeditor);

        layerContainer = (FrameLayout) findViewById(R.id.include_panel);
        bgPanel = (LinearLayout) findViewById(R.id.bg_panel);
        borderPanel = (FrameLayout) findViewById(R.id.border_panel);
        captionField = (TextView) findViewById(R.id.tv_caption_field);

        optionToggle = (ToggleButton)findViewById(R.id.btn_toggle_option);
        layerToggle = (ToggleButton)findViewById(R.id.btn_toggle_layer);
        layerList = (MovieCreatorDragSortListView) findViewById(R.id.list_layer_preview);
        opacitySlider = (MovieCreatorSlider) findViewById(R.id.slider_opacity);
        marginHeightSlider = (MovieCreatorSlider) findViewById(R.id.root_margin_size_height);
        marginWidthSlider = (MovieCreatorSlider) findViewById(R.id.root_margin_size_width);
        progressLoader = (MovieCreatorNumberProgressBar) findViewById(R.id.progress_loader);

        levelOneList = (RecyclerView) findViewById(R.id.rv_level1);
        editGroupsList = (RecyclerView) findViewById(R.id.rv_groups_edit_img);
        levelTwoList = (RecyclerView) findViewById(R.id.rv_level2);
        imageEditsList = (RecyclerView) findViewById(R.id.rv_image_edits);

        // Set up the horizontal lists
        setupLists();

        // Attach Click listener
        captionField.setOnClickListener(this);
        pickAlbumButton.setOnClickListener(this);
        pickCameraButton.setOnClickListener(this);
        savePhotoButton.setOnClickListener(this);
        backVideoEditorButton.setOnClickListener(this);
        backFlipButton.setOnClickListener(this);
    }

    /**
     * The four lists get the same setup: horizontal LinearLayoutManager, 5 dp item spacing and
     * fixed size.
     */
    public void setupLists() {

        LinearLayoutManager groupsManager = new LinearLayoutManager(this);
        groupsManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        editGroupsList.setLayoutManager(groupsManager);
        editGroupsList.addItemDecoration(new SpacingDecoration(DisplayUtil.dpToPx(this, 5), 0));
        editGroupsList.setHasFixedSize(true);

        LinearLayoutManager levelOneManager = new LinearLayoutManager(this);
        levelOneManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        levelOneList.setLayoutManager(levelOneManager);
        levelOneList.addItemDecoration(new SpacingDecoration(DisplayUtil.dpToPx(this, 5), 0));
        levelOneList.setHasFixedSize(true);

        LinearLayoutManager levelTwoManager = new LinearLayoutManager(this);
        levelTwoManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        levelTwoList.setLayoutManager(levelTwoManager);
        levelTwoList.addItemDecoration(new SpacingDecoration(DisplayUtil.dpToPx(this, 5), 0));
        levelTwoList.setHasFixedSize(true);

        LinearLayoutManager imageEditsManager = new LinearLayoutManager(this);
        imageEditsManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        imageEditsList.setLayoutManager(imageEditsManager);
        imageEditsList.addItemDecoration(new SpacingDecoration(DisplayUtil.dpToPx(this, 5), 0));
        imageEditsList.setHasFixedSize(true);
    }



    /**
     * Always shows 255 (fully opaque), whatever the selected layer's current alpha.
     */
    public void showOpacitySlider() {
        opacitySlider.setValue(255);
        opacitySlider.setVisibility(View.VISIBLE);
    }

    public void hideOpacitySlider() {
        opacitySlider.setVisibility(View.GONE);
    }


    /**
     * Called before a capture; showControls undoes it using layerListHidden and funFlipperHidden.
     */
    public void hideControls() {

        pickAlbumButton.setVisibility(View.GONE);
        pickCameraButton.setVisibility(View.GONE);
        savePhotoButton.setVisibility(View.GONE);
        backVideoEditorButton.setVisibility(View.GONE);

        layerList.setVisibility(View.GONE);

        // Hide the flipper, remembering that it was shown
        if (flipperLayout.getVisibility()==View.VISIBLE) {
            funFlipperHidden = true;
            flipperLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The layer list returns only if the user has not hidden it; the flipper returns only if
     * hideControls closed it.
     */
    public void showControls() {
        pickAlbumButton.setVisibility(View.VISIBLE);
        pickCameraButton.setVisibility(View.VISIBLE);
        savePhotoButton.setVisibility(View.VISIBLE);
        backVideoEditorButton.setVisibility(View.VISIBLE);
        if(!layerListHidden) {
            layerList.setVisibility(View.VISIBLE);
        }
        if(flipperLayout.getVisibility()!=View.VISIBLE) {
            if (funFlipperHidden) {
                funFlipperHidden = false;
                flipperLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the menu tabs from R.array.groups. Reordering the MenuTab constants changes which
     * tab a given name opens.
     */
    public void loadGroups() {
        // Clear last items hold
        groupItems.clear();

        // Get the group names
        String[] groups = getResources().getStringArray(R.array.groups);

        FileUtils.MenuTab[] groupTypes = FileUtils.MenuTab.values();

        // Process through all groups and add them to the top list
        for (int i = 0; i < groups.length; i++) {
            // IconIds.menuTabIcons and MenuTab values are indexed in parallel with
            // R.array.groups. A shorter array throws an ArrayIndexOutOfBoundsException.
            VideoEditorStampImageOb ob = new VideoEditorStampImageOb(IconIds.menuTabIcons[i], groups[i], groupTypes[i]);
            groupItems.add(ob);
        }
    }

    /**
     * Full-screen dialog with a transparent window and no title, showing the tip layout; a tap
     * anywhere on it dismisses it.
     */
    public void showTipDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }

        });
        View v  = getLayoutInflater().inflate(R.layout.videoeditor_dialog_tip,null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.addContentView(v,
                new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        dialog.show();
    }

    /**
     * The frames array starts at EffectType.values()[0]. The other loaders start at fixed offsets:
     * tools at 3, styles at 10, stickers at 14 and others at 35. Each string array, icon array and
     * enum range must line up.
     */
    public void loadFrameGroups() {
        // Clear last items hold
        frameItems.clear();

        FileUtils.EffectType[] frameTypes = FileUtils.EffectType.values();

        String[] frames = getResources().getStringArray(R.array.tools_fnc_groups_frames);
        for (int i = 0; i < frames.length; i++) {

            VideoEditorStampImageOb ob = new VideoEditorStampImageOb(IconIds.frameIcons[i], frames[i], frameTypes[i]);
            frameItems.add(ob);
        }
    }

    /**
     * For example, the first tools entry maps to EffectType.values()[3] and the fourth to
     * values()[6].
     */
    public void loadToolGroups() {
        // Clear last items hold
        frameItems.clear();

        FileUtils.EffectType[] frameTypes = FileUtils.EffectType.values();

        String[] frames = getResources().getStringArray(R.array.tools_fnc_groups_tools);
        for (int i = 0; i < frames.length; i++) {

            VideoEditorStampImageOb ob = new VideoEditorStampImageOb(IconIds.toolIcons[i], frames[i], frameTypes[i+3]);
            frameItems.add(ob);
        }
    }

    /**
     * Style entry i maps to EffectType.values()[i + 10].
     */
    public void loadStyleGroups() {
        // Clear last items hold
        frameItems.clear();

        FileUtils.EffectType[] frameTypes = FileUtils.EffectType.values();

        String[] frames = getResources().getStringArray(R.array.tools_fnc_groups_styles);
        for (int i = 0; i < frames.length; i++) {

            VideoEditorStampImageOb ob = new VideoEditorStampImageOb(IconIds.styleIcons[i], frames[i], frameTypes[i+10]);
            frameItems.add(ob);
        }
    }
    /**
     * Sticker entry i maps to EffectType.values()[i + 14].
     */
    public void loadStickerGroups() {
        // Clear last items hold
        frameItems.clear();

        FileUtils.EffectType[] frameTypes = FileUtils.EffectType.values();

        String[] frames = getResources().getStringArray(R.array.tools_fnc_groups_sticker);
        for (int i = 0; i < frames.length; i++) {

            VideoEditorStampImageOb ob = new VideoEditorStampImageOb(IconIds.stickerIcons[i], frames[i], frameTypes[i+14]);
            frameItems.add(ob);
        }
    }
    /**
     * Other entry i maps to EffectType.values()[i + 35].
     */
    public void loadOtherGroups() {
        // Clear last items hold
        frameItems.clear();

        FileUtils.EffectType[] frameTypes = FileUtils.EffectType.values();

        String[] frames = getResources().getStringArray(R.array.tools_fnc_groups_others);
        for (int i = 0; i < frames.length; i++) {

            VideoEditorStampImageOb ob = new VideoEditorStampImageOb(IconIds.otherIcons[i], frames[i], frameTypes[i+35]);
            frameItems.add(ob);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Opens at the current selectedColor; OK applies the pick as a plain background color and
     * cancel changes nothing.
     */
    void showColorPicker(){
        new ColorPickerDialog(this,selectedColor,false,new ColorPickerDialog.ColorDialogListener() {
            @Override
            public void onOk(ColorPickerDialog dialog, int color) {
                applyBackground(color);
            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }
        }).show();
    }

    /**
     * Back steps through the UI in order: hide the opacity slider (which does not consume the
     * press), go back one flipper level, close the flipper, ask about unsaved edits, and only then
     * leave.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        if (opacitySlider.getVisibility()!=View.GONE) {
            hideOpacitySlider();
        }
        // The background tab leaves frameItems empty, so there back closes the flipper instead of
        // stepping to an empty level one.
        if (funFlipper.getCurrentView().getId() != R.id.layout_fun2_level1 && !frameItems.isEmpty()) {
            flipperNavigator.showPreviousView(R.id.layout_fun2_level1);
        } else {
            if(flipperLayout.getVisibility()!=View.GONE) {
                flipperLayout.setVisibility(View.GONE);
                flipperLayout.startAnimation(AnimationUtils.loadAnimation(activityContext,R.anim.moviecreator_scale_out_vf));
            } else {
                // The dialog is created with true here, and with false from a video item tap.
                if(!saveAsDone) {
                    saveDialog = new UnsavedChangesDialog(activityContext, true);
                    if(!saveDialog.isShowing()) {
                        saveDialog.show();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * @param groupType
     */
    public void onMenuTabSelected(MenuTab groupType) {

        // Clear the lists
        frameItems.clear();
        // Both lists are emptied and pushed to their adapters first, so items of the previous tab
        // never stay visible while the new ones load.
        imageUris.clear();
        groupImagesHandler = null;

        // Update Adapter
        imageEditAdapter.setItems(imageUris);
        editGroupAdapter.setItems(frameItems);

        circularProgress.setVisibility(View.GONE);

        // Update our current group
        stampGroup = groupType;

        // The background tab skips level one: two fixed entries are followed by remote images that
        // loadGroupImages appends, loadGroupImages moves to level two, and the method returns
        // before the level-one navigation below.
        switch (groupType) {
            case BACKGROUND:
                toolGroup = EffectType.BACKGROUND;
                imageUris.clear();
                // Add "no background" item
                imageUris.add(new VideoEditorMImageUri(R.drawable.videoeditor_icon_delete,true));
                // Add color picker
                imageUris.add(new VideoEditorMImageUri(R.drawable.videoeditor_icon_plain_box,true));

                // Load background images
                loadGroupImages(this, "", FileUtils.GROUP_BACKGROUND);

                // Show it
                flipperLayout.setVisibility(View.VISIBLE);
                flipperLayout.startAnimation(AnimationUtils.loadAnimation(activityContext,R.anim.moviecreator_scale_in_vf));

                // Done
                return;
            case FRAMES:
                loadFrameGroups();
                break;

            case TOOLS:
                loadToolGroups();
                break;

            case STYLES:
                loadStyleGroups();
                break;

            case STICKER:
                loadStickerGroups();
                break;

            case OTHER:
                loadOtherGroups();
                break;
        }


        // Update Adapter
        editGroupAdapter.setItems(frameItems);

        // Show it
        flipperLayout.setVisibility(View.VISIBLE);
        // Every other tab opens on level one with the groups just loaded; no request is made until
        // a group is picked.
        flipperLayout.startAnimation(AnimationUtils.loadAnimation(activityContext,R.anim.moviecreator_scale_in_vf));


        // Set the flipper to the first level
        flipperNavigator.showNextView(R.id.layout_fun2_level1);
    }

    /**
     * Most types fetch a remote item list into imageUris through loadGroupImages. BORDER builds
     * its list from drawable resources, and the remaining types run an action such as a dialog,
     * the blur, the gallery or the margin page, leaving the item list empty.
     */
    public void onEffectSelected(EffectType toolType) {

        // Update the current tool type
        imageUris.clear();
        groupImagesHandler = null;
        imageEditAdapter.setItems(imageUris);
        toolGroup = toolType;

        switch (toolType) {
            case TEXT:

                // The text list starts with a plain box, and remote text items are appended after
                // it.
                imageUris.add(new VideoEditorMImageUri(R.drawable.videoeditor_icon_plain_box,true));

                loadGroupImages(this, "", FileUtils.GROUP_TEXT);

                break;

            case BORDER:

                flipperNavigator.showNextView(R.id.layout_fun2_level2);

                circularProgress.setVisibility(View.VISIBLE);
                // Each R.drawable field is read by reflection. Names with the thumbnail prefix
                // become list items, with the name stored as urlThumb; names with the frame prefix
                // go to borderResIds. Both keep the order of getFields.
                Field[] drawableFields = R.drawable.class.getFields();
                borderResIds.clear();
                try {
                    imageUris.add(new VideoEditorMImageUri(R.drawable.videoeditor_no_photo, true));
                    for (Field field : drawableFields) {
                        String fileName = field.getName();
                        if (fileName.startsWith(FileUtils.BORDER_THUMB_PREFIX)) {
                            int borderIdRes = field.getInt(field);
                            VideoEditorMImageUri imageUri = new VideoEditorMImageUri(borderIdRes, true);
                            imageUri.setUrlThumb(fileName);
                            imageUris.add(imageUri);
                        }
                        if (fileName.startsWith(FileUtils.BORDER_FRAME_PREFIX)) {
                            int borderIdRes = field.getInt(field);
                            borderResIds.add(borderIdRes);
                        }

                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when reflection throws, so the spinner always goes away and any
                    // items found so far are shown.
                    if (!imageUris.isEmpty()) {
                        imageEditAdapter.setItems(imageUris);
                    }
                    levelTwoList.smoothScrollToPosition(0);
                    hideOpacitySlider();
                    circularProgress.setVisibility(View.GONE);
                }

                break;

            case EFFECTS:
                loadGroupImages(this, "", FileUtils.GROUP_EFFECTS);

                break;
            case BABYOTHER:
                loadGroupImages(this, "", FileUtils.GROUP_BABY_OTHER);

                break;
            case BABYSCHOOL:
                loadGroupImages(this, "", FileUtils.GROUP_BABY_SCHOOL);

                break;
            case BABYDISPLAY:
                loadGroupImages(this, "", FileUtils.GROUP_BABY_DISPLAY);

                break;
            case PAINT_TOOL:
                // The paint dialog is kept across uses, so its state persists between openings.
                if (paintHelper == null) {
                    paintHelper = new PaintDialog(activityContext);
                }
                paintHelper.show();
                break;

            case HAT:
                loadGroupImages(this, "", FileUtils.GROUP_HAT);
                break;
            case HAIR:
                loadGroupImages(this, "", FileUtils.GROUP_HAIR);
                break;
            case GLASSESS:
                loadGroupImages(this, "", FileUtils.GROUP_GLASSES);
                break;
            case BEARD:
                loadGroupImages(this, "", FileUtils.GROUP_BEARD);
                break;
            case VALENTINE:
                loadGroupImages(this, "", FileUtils.GROUP_VALENTINE);
                break;
            case LOVE:
                loadGroupImages(this, "", FileUtils.GROUP_LOVE);
                break;
            case LOVE_TEXT:
                loadGroupImages(this, "", FileUtils.GROUP_LOVE_TEXT);
                break;
            case FLOWER:
                loadGroupImages(this, "", FileUtils.GROUP_FLOWER);
                break;

            case TROLL_FACE:
                loadGroupImages(this, "", FileUtils.GROUP_TROLL_FACE);
                break;
            case SMILEYS_O:
                loadGroupImages(this, "", FileUtils.GROUP_SMILEYS_O);
                break;
            case SMILEYS_B:
                loadGroupImages(this, "", FileUtils.GROUP_SMILEYS_B);
                break;
            case SMILEYS_C_O:
                loadGroupImages(this, "", FileUtils.GROUP_SMILEYS_C_O);
                break;
            case SMILEYS_C_W:
                loadGroupImages(this, "", FileUtils.GROUP_SMILEYS_C_W);
                break;
            case SNOWMAN:
                loadGroupImages(this, "", FileUtils.GROUP_SNOWMAN);
                break;
            case SMAXS_BALL:
                loadGroupImages(this, "", FileUtils.GROUP_XMAS_BALL);
                break;
            case XMAS_TREE:
                loadGroupImages(this, "", FileUtils.GROUP_XMAS_TREE);
                break;
            case XMAS_MAN:
                loadGroupImages(this, "", FileUtils.GROUP_XMAS_MAN);
                break;
            case ANIMAL:
                loadGroupImages(this, "", FileUtils.GROUP_ANIMAL);
                break;
            case PANDA:
                loadGroupImages(this, "", FileUtils.GROUP_PANDA);
                break;
            case VEHICLE:
                loadGroupImages(this, "", FileUtils.GROUP_VEHICLE);
                break;
            case MONSTER:
                loadGroupImages(this, "", FileUtils.GROUP_MONSTER);
                break;
            case TREE:
                loadGroupImages(this, "", FileUtils.GROUP_TREE);
                break;
            case CHIBI:
                loadGroupImages(this, "", FileUtils.GROUP_CHIBI);
                break;
            case HALLOWEN:
                loadGroupImages(this, "", FileUtils.GROUP_HALLOWEEN);
                break;
            case TRACE:
                loadGroupImages(this, "", FileUtils.GROUP_TRACE);
                break;

            case RATING:

                // Show Ratings Dialog
                new RateDialog(activityContext, R.layout.videoeditor_rate_box_new).show();

                break;

            case BLUR:
                // -2 is applyBackground's value for a blur of the captured photo.
                applyBackground(-2);
                break;
            case MORE_FRAMES:
                // With a connection, an empty AdStore.ads opens the store page, otherwise the
                // VAdGui activity starts in a new task; without a connection only a message is
                // shown.
                if (AdUtils.isNetworkAvailable(activityContext)) {
                    if (AdStore.ads.isEmpty()) {
                        AdUtils.openStorePage(activityContext);
                    } else {
                        startActivity(new Intent(activityContext, VAdGui.class).setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {
                    AiMessageToast.showMessage(activityContext, getString(R.string.error_connect));
                }
                break;
            case ADD_PHOTO:
                // Uses request code 1, as the album button does, so the result goes to
                // BorderDialog.
                pickFromGallery(1);
                break;
            case CAPTION:
                 // A caption edit has no item, so null is passed with the current list.
                 new TextEditDialog(activityContext, EffectType.CAPTION, null, imageUris).show();
                 break;
            case MARGIN:
                // Margin settings sit on their own flipper page and need no item list.
                flipperNavigator.showNextView(R.id.layoutMargin);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Only RESULT_OK is handled. Code 1 takes the URI from the returned intent. Code 2 reuses
     * pickedUri, set by captureFromCamera, because the camera writes to that file. Both open
     * BorderDialog, and any exception is printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Photo picked from the gallery
                case 1:
                    try {
                        pickedUri = data.getData();
                        AdLog.logDebug("URI:", "onActivityResult imageURI: " + pickedUri);
                        new BorderDialog(
                                activityContext,
                                pickedUri
                        ).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Photo taken with the camera
                case 2:
                    try {
                        AdLog.logDebug("URI:", "onActivityResult imageURI: " + pickedUri);
                        new BorderDialog(
                                activityContext,
                                pickedUri
                        ).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The flag is turned off before the dialog shows, so the tip appears on a single resume until
     * something enables it again.
     */
    @Override
    protected void onResume() {
        // Show the tip dialog once when requested
        if (AdPrefs.getInstance().isEnabled()) {
            // Set as Disabled
            AdPrefs.getInstance().setEnabled(false);
            showTipDialog();
        }
        super.onResume();
    }

    /**
     * Outside editing mode, a new layer goes below the fixed overlays: before the baby item if
     * present, else before the effect item, else at the end. For example, [photo, baby, effect]
     * plus X becomes [photo, X, baby, effect] with index 1 selected. refreshLayers then sorts and
     * restacks.
     */
    public void addLayer(VideoEditorMiniLayerItem layerItem){
        if (layerEditingMode) {
            layerItems.add(layerItem);
            setSelectedLayerIndex(layerItems.size()-1);
        } else {
            if (babyLayerItem!=null && layerItems.contains(babyLayerItem) ) {
                int pos = layerItems.indexOf(babyLayerItem);
                layerItems.add(pos,layerItem);
                setSelectedLayerIndex(pos);
            } else if (effectLayerItem!=null && layerItems.contains(effectLayerItem) ) {
                int pos = layerItems.indexOf(effectLayerItem);
                layerItems.add(pos,layerItem);
                setSelectedLayerIndex(pos);
            } else {
                layerItems.add(layerItem);
                setSelectedLayerIndex(layerItems.size()-1);
            }
        }
        miniLayerAdapter.notifyDataSetChanged();
        refreshLayers();
        hideOpacitySlider();
    }

    /**
     * Appends at the top and selects it, whatever the mode.
     */
    public void appendLayer(VideoEditorMiniLayerItem layerItem){
        layerItems.add(layerItem);
        setSelectedLayerIndex(layerItems.size()-1);
        miniLayerAdapter.notifyDataSetChanged();
        refreshLayers();
        hideOpacitySlider();
    }

    /**
     * Appends without changing the selected index; in non-editing mode the sort in
     * LayerReorderTask then moves the item to its order position.
     */
    public void appendFixedLayer(VideoEditorMiniLayerItem watermarkLayerItem){
        layerItems.add(watermarkLayerItem);
        miniLayerAdapter.notifyDataSetChanged();
        refreshLayers();
        hideOpacitySlider();
    }

    /**
     * Drops onto the same row are ignored, so no reorder or unsaved mark happens.
     */
    private MovieCreatorDragSortListView.DropListener layerDropListener =
            new MovieCreatorDragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (from != to) {
                        LayerReorderTask reorderTask = new LayerReorderTask(from, to);
                        reorderTask.execute();
                    }
                }
            };

    /**
     * from equal to to means nothing moves: the task only sorts, restacks and re-checks the top
     * selectable row. Every add calls this.
     */
    public void refreshLayers() {
        LayerReorderTask reorderTask = new LayerReorderTask(layerItems.size()-1, layerItems.size()-1);
        reorderTask.execute();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    /**
     * Removes only when v is a child of layerContainer, so repeated calls for the same view are
     * harmless.
     */
    public void removeChildView(View v){
        if(layerContainer!=null && layerContainer.indexOfChild(v)>=0) layerContainer.removeView(v);
    }

    /**
     * Sets the caption's text and style, shows it, gives it the current selectedColor background
     * and marks the image unsaved.
     */
    public void setCaption(String text,
                  float textSize,
                  int textColor,
                  Typeface textFont,
                  int alignment){
        // The style is applied first and the later calls override its size, color, typeface and
        // gravity; the size is read as sp.
        captionField.setTextAppearance(getApplicationContext(), R.style.tv_caption_style);
        captionField.clearComposingText();
        captionField.setIncludeFontPadding(false);
        captionField.setText(text);
        captionField.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        captionField.setTextColor(textColor);
        captionField.setTypeface(textFont);
        captionField.setGravity(alignment);

        captionField.setVisibility(View.VISIBLE);

        captionField.setBackgroundColor(selectedColor);

        setSaveDone(false);
    }

    /**
     * Resolves the URI to a file path through the MediaStore DATA column, or uses the URI path
     * when the query returns no cursor. A missing path or file shows an error toast. The layer
     * item, with order 1, is added at once, and the image loader fills the view later.
     */
    public void addPhotoLayer(Uri pickedUri, final boolean keepOnBackground, final boolean flagCalculateBound){
        String imagePath = "";
        Cursor cursor = null;
        try
        {
            // Any exception during the query leaves imagePath empty, which leads to the error
            // toast below.
            String[] projection = { MediaStore.Images.Media.DATA };
            cursor = getContentResolver().query(
                    pickedUri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(columnIndex);
            }
            else
                imagePath = pickedUri.getPath();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if(!TextUtils.isEmpty(imagePath)){
            final File file = new File(imagePath);
            if(file.exists()) {
                // A new LayerImageView is created for each photo; the later mini layer item refers
                // to this same view.
                final LayerImageView imageLayerView = new LayerImageView(this, layerContainer, true);
                lastImageLayer = imageLayerView;
                VideoEditorApplication.getImageLoader().displayImage(FileUtils.FILE_URI_PREFIX + imagePath, imageLayerView, VideoEditorApplication.getDisplayOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressLoader.getVisibility()==View.GONE) {
                            progressLoader.setVisibility(View.VISIBLE);
                        }
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressLoader.getVisibility()==View.VISIBLE) {
                            progressLoader.setVisibility(View.GONE);
                        }
                        ErrorToast.show(activityContext,R.string.videoeditor_can_not_add_image);
                        super.onLoadingFailed(imageUri, view, failReason);
                    }


                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Orientation is fixed from the file path, taken by stripping the file
                            // URI prefix from the loaded URI.
                            loadedImage = BitmapUtils.fixOrientation(loadedImage,imageUri.replace(FileUtils.FILE_URI_PREFIX, ""));
                            if (keepOnBackground) {
                                captureBitmap = loadedImage;
                            }
                            // Auto blur defaults to on when the preference has never been set.
                            boolean flagAutoBlur = PrefsReader.getBoolean(FileUtils.KEY_AUTO_BLUR, true);
                            imageLayerView.setImageBitmap(loadedImage);
                            // Auto blur needs a blur-source photo, a square output size and a
                            // non-square photo. For example, equal default width and height with a
                            // 1080x1920 photo get a blurred copy as background.
                            if (flagAutoBlur && keepOnBackground) {
                                if (VideoEngineService.defaultWidth==VideoEngineService.defaultHeight) {
                                    if (loadedImage.getHeight()!=loadedImage.getWidth()) {
                                        applyBackground(-2);
                                    }
                                }
                            }
                        }
                        if (progressLoader.getVisibility()==View.VISIBLE) {
                            progressLoader.setVisibility(View.GONE);
                        }
                        Animation animationAddBlock = AnimationUtils.loadAnimation(
                                activityContext,
                                R.anim.videoeditor_scale_into_root);

                        animationAddBlock.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Only the first video item asks for this; after squaring, the
                                // next image opens in a later message, once the new layout has
                                // been measured.
                                if (flagCalculateBound) {
                                    try {
                                        fixResolution();
                                        // The next image reads the panel's size, so it opens after the squared layout
                                        rootLayer.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                openNextImage();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        view.startAnimation(animationAddBlock);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Percent loaded, e.g. 512 of 2048 units gives 25.
                        progressLoader.setProgress(current * 100 / total);
                    }
                });
                // The view is added before loading finishes, so the layer list and drawing order
                // include it at once.
                layerContainer.addView(imageLayerView);
                VideoEditorMiniLayerItem layerItem = new VideoEditorMiniLayerItem(
                        new VideoEditorMImageUri(FileUtils.FILE_URI_PREFIX + imagePath, FileUtils.FILE_URI_PREFIX + imagePath),
                        imageLayerView,
                        1,
                        true);
                addLayer(layerItem);
            } else {
                ErrorToast.show(activityContext,R.string.videoeditor_can_not_add_image);
            }
        } else {
            ErrorToast.show(activityContext,R.string.videoeditor_can_not_add_image);
        }


    }

    /**
     * With cropResultSize outside editing mode the bitmap is inserted as an order-1 photo below
     * the fixed overlays; otherwise it is appended on top as a free layer. Either way the image
     * becomes unsaved.
     */
    public void addBitmapLayer(Bitmap photo, boolean cropResultSize){
        lastImageLayer = new LayerImageView(this, layerContainer, cropResultSize);
        lastImageLayer.setImageBitmap(photo);
        layerContainer.addView(lastImageLayer);
        if (cropResultSize && !layerEditingMode) {
            addLayer(new VideoEditorMiniLayerItem(
                    null,
                    lastImageLayer,
                    1,
                    true));
        } else {
            appendLayer(new VideoEditorMiniLayerItem(
                    null,
                    lastImageLayer,
                    true));
        }
        setSaveDone(false);
    }

    /**
     * Applies a background: Color.TRANSPARENT resets the color, -2 blurs the captured photo, any other value is a color.
     */
    @SuppressLint("NewApi")
    public void applyBackground(int color){
        // The reset makes the panel transparent while white is used for the border tint and the
        // caption background; the picker's colors are opaque, so a picked white stays white.
        if (color==Color.TRANSPARENT) {
            selectedColor = Color.WHITE;
            bgPanel.setBackgroundColor(Color.TRANSPARENT);
            if (borderActive && borderPanel.getBackground()!=null) borderPanel.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            if (captionField!=null) {
                captionField.setBackgroundColor(selectedColor);
            }
        } else if (color == -2) {
            // Blur removes the border and puts a blurred copy of captureBitmap on bgPanel;
            // selectedColor is left as it is. Any exception is caught and printed, leaving the
            // background as it was.
            try {
                borderActive = false;
                borderPanel.setBackgroundResource(R.drawable.videoeditor_no_pixel);
                Bitmap blurred = StackBlur.blur(captureBitmap, 0.4F, 15);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackgroundBitmap(bgPanel,blurred);
                } else {
                    setBackgroundBitmapLegacy(bgPanel,blurred);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Any other value is used as the color of the background, the border tint (if a border
            // is shown) and the caption background.
            selectedColor = color;
            if (borderActive) borderPanel.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            bgPanel.setBackgroundColor(selectedColor);
            if (captionField!=null) captionField.setBackgroundColor(selectedColor);
        }

        setSaveDone(false);
    }


    /**
     * Drawable items become the background resource at once. Remote items load into the hidden
     * loaderView and are applied when loaded. The image is marked unsaved as soon as loading
     * starts, not when it finishes.
     */
    @SuppressLint("NewApi")
    public void setBackgroundImage(final VideoEditorMImageUri imageUriItem) {
        if (!imageUriItem.isDrawable()){
            VideoEditorApplication.getImageLoader().displayImage(imageUriItem.getUrlFull(), loaderView, VideoEditorApplication.getDisplayOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (progressLoader.getVisibility()==View.GONE) {
                        progressLoader.setVisibility(View.VISIBLE);
                    }
                    super.onLoadingStarted(imageUri, view);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (progressLoader.getVisibility()==View.VISIBLE) {
                        progressLoader.setVisibility(View.GONE);
                    }
                    progressLoader.setProgress(0);
                    ErrorToast.show(activityContext,R.string.videoeditor_can_not_add_image);
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap backgroundBitmap) {
                    if (progressLoader.getVisibility()==View.VISIBLE) {
                        progressLoader.setVisibility(View.GONE);
                    }
                    progressLoader.setProgress(0);
                    // Large images fill the background, small ones are tiled
                    if (backgroundBitmap.getWidth() >= 150 && backgroundBitmap.getHeight() >= 150) {
                        // In the background tab a landscape image is turned upright, e.g. 1200x800
                        // becomes 800x1200.
                        if (toolGroup == EffectType.BACKGROUND && backgroundBitmap.getWidth() > backgroundBitmap.getHeight()) {
                            backgroundBitmap = BitmapUtils.rotate(90.0F, backgroundBitmap);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            setBackgroundBitmap(bgPanel,backgroundBitmap);
                        } else {
                            setBackgroundBitmapLegacy(bgPanel,backgroundBitmap);
                        }
                    } else {
                        // An image under 150 pixels on either side is repeated in both directions,
                        // e.g. a 100x100 pattern tiles the whole panel.
                        BitmapDrawable bd = new BitmapDrawable(backgroundBitmap);
                        bd.setTileModeX(Shader.TileMode.REPEAT);
                        bd.setTileModeY(Shader.TileMode.REPEAT);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            bgPanel.setBackground(bd);
                        } else {
                            bgPanel.setBackgroundDrawable(bd);
                        }
                    }

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    progressLoader.setProgress(current * 100 / total);
                }
            });
        } else {
            bgPanel.setBackgroundResource(imageUriItem.getUrlDrawable());
        }
        setSaveDone(false);
    }

    /**
     * Uses setBackground with the activity's resources on JELLY_BEAN and later; a null bitmap
     * leaves the background unchanged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundBitmap(View v, Bitmap bitmap) {
        if(bitmap!=null) v.setBackground(new BitmapDrawable(activityContext.getResources(),bitmap));
    }

    /**
     * Uses the older setBackgroundDrawable with a resource-less BitmapDrawable; a null bitmap is
     * ignored.
     */
    private void setBackgroundBitmapLegacy(View v, Bitmap bitmap) {
        if(bitmap!=null) v.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }


    /**
     * Adds a fixed overlay: the baby overlay (order 2) when flagOrder is set, else the effect
     * overlay (order 3). The previous item of the same kind is dropped from layerItems; its view
     * was already removed by the caller.
     */
    private void addOrderedLayer(final VideoEditorMImageUri imageUriItem, final LayerImageView imageView, final boolean flagOrder) {
        if (!imageUriItem.isDrawable()){
            VideoEditorApplication.getImageLoader().displayImage(imageUriItem.getUrlFull(), imageView, VideoEditorApplication.getDisplayOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (progressLoader.getVisibility()==View.GONE) {
                        progressLoader.setVisibility(View.VISIBLE);
                    }
                    super.onLoadingStarted(imageUri, view);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (progressLoader.getVisibility()==View.VISIBLE) {
                        progressLoader.setVisibility(View.GONE);
                    }
                    progressLoader.setProgress(0);
                    ErrorToast.show(activityContext,R.string.videoeditor_can_not_add_image);
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                    // The loader has already put the bitmap in the view, so it is set again only
                    // when a landscape image is rotated upright.
                    if (bitmap.getWidth()>bitmap.getHeight()) {
                        bitmap = BitmapUtils.rotate(90.0F, bitmap);
                        imageView.setImageBitmap(bitmap);
                    }
                    if (progressLoader.getVisibility()==View.VISIBLE) {
                        progressLoader.setVisibility(View.GONE);
                    }
                    progressLoader.setProgress(0);
                    v.startAnimation(
                            AnimationUtils.loadAnimation(
                                    activityContext,
                                    R.anim.videoeditor_scale_into_root));
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    progressLoader.setProgress(current * 100 / total);
                }
            });
        } else {
            imageView.setImageResource(imageUriItem.getUrlDrawable());
        }
        // The view and its mini layer item are added before any remote image arrives.
        layerContainer.addView(imageView);
        if (flagOrder) {
            if (babyLayerItem!=null) {
                layerItems.remove(babyLayerItem);
            }
            babyLayerItem = new VideoEditorMiniLayerItem(
                    imageUriItem,
                    imageView,
                    2,
                    true);
            appendFixedLayer(babyLayerItem);
        } else {
            if (effectLayerItem!=null) {
                layerItems.remove(effectLayerItem);
            }
            effectLayerItem = new VideoEditorMiniLayerItem(
                    imageUriItem,
                    imageView,
                    3,
                    true);
            appendFixedLayer(effectLayerItem);
        }
        setSaveDone(false);
    }

    /**
     * Adds a free layer on top and selects it.
     */
    private void addImageLayer(final VideoEditorMImageUri imageUriItem, final LayerImageView imageView) {
        lastImageLayer = imageView;
        if (!imageUriItem.isDrawable()){
            VideoEditorApplication.getImageLoader().displayImage(imageUriItem.getUrlFull(), imageView, VideoEditorApplication.getDisplayOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (progressLoader.getVisibility()==View.GONE) {
                        progressLoader.setVisibility(View.VISIBLE);
                    }
                    super.onLoadingStarted(imageUri, view);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (progressLoader.getVisibility()==View.VISIBLE) {
                        progressLoader.setVisibility(View.GONE);
                    }
                    progressLoader.setProgress(0);
                    ErrorToast.show(activityContext,R.string.videoeditor_can_not_add_image);
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                    if (bitmap.getWidth()>bitmap.getHeight()) {
                        bitmap = BitmapUtils.rotate(90.0F, bitmap);
                        imageView.setImageBitmap(bitmap);
                    }
                    if (progressLoader.getVisibility()==View.VISIBLE) {
                        progressLoader.setVisibility(View.GONE);
                    }
                    progressLoader.setProgress(0);
                    v.startAnimation(
                            AnimationUtils.loadAnimation(
                                    activityContext,
                                    R.anim.videoeditor_scale_into_root));
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    progressLoader.setProgress(current * 100 / total);
                }
            });
        } else {
            imageView.setImageResource(imageUriItem.getUrlDrawable());
        }
        layerContainer.addView(imageView);
        appendLayer(new VideoEditorMiniLayerItem(
                imageUriItem,
                imageView,
                true));
        setSaveDone(false);
    }


    /**
     * onPreExecute snapshots rootLayer on the UI thread, doInBackground writes the file, and
     * onPostExecute reports the result and then finishes or opens the next item. saved is set in
     * the background step and read afterwards, which AsyncTask orders.
     */
    public class CaptureTask extends AsyncTask<Void, Integer, Void>
    {
        private File captureFile ;
        private Bitmap captureBitmapCopy = null;
        private boolean finishAfterSave = false;
        private boolean saved = false;

        public CaptureTask(boolean finishAfterSave) {
            this.finishAfterSave = finishAfterSave;
            AdLog.logDebug(logTag, "CaptureTask" );
        }

        /**
         * Exceptions here are only logged, so a failed snapshot leaves captureBitmapCopy null and
         * the save step decides the outcome.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                AdLog.logDebug(logTag, "CaptureTask onPreExecute");
                saveProgressLayout.setVisibility(View.VISIBLE);
                hideControls();

                // With more than two layers every view is brought to front again in list order, so
                // the capture follows layerItems order.
                if (layerItems.size()>2) {
                    for (Iterator<VideoEditorMiniLayerItem> iterator = layerItems.iterator();iterator.hasNext();) {
                        final VideoEditorMiniLayerItem layerItem = iterator.next();
                        layerItem.getImageLayer().bringToFront();
                    }
                    rootLayer.invalidate();
                }

                hideOpacitySlider();

                // The old cache is dropped and a new bitmap is built from the fresh one before
                // caching is turned off again.
                rootLayer.destroyDrawingCache();
                rootLayer.setDrawingCacheEnabled(true);
                captureBitmapCopy = Bitmap.createBitmap(rootLayer.getDrawingCache());
                rootLayer.setDrawingCacheEnabled(false);
                AdLog.logDebug(logTag, "CaptureTask onPreExecute2" );

            } catch (Exception e) {
                AdLog.logError(logTag,"onPreExecute: " + e.getMessage());
            }
        }

        /**
         * Runs off the UI thread and touches only the file and the item's URI.
         */
        @Override
        protected Void doInBackground(Void... unused) {

            // Save the captured bitmap to a file
            captureFile = new File(
                    FileUtils.getOutputFilePath(
                            false
                    ));
            // The item URI is switched to the saved file only on success. A failed save, also one
            // of a capture that failed, leaves the original URI and the edits unsaved.
            if(FileUtils.saveBitmap(context,captureBitmapCopy,captureFile,true)){
                saved = true;
                // The index is checked because a shared image leaves videoItems empty.
                if (videoItems!=null && videoItems.size()>currentIndex) {
                    videoItems.get(currentIndex).setUri(Uri.fromFile(captureFile));
                }
            }

            return (null);
        }

        /**
         * On failure the controls come back and the image stays unsaved. On success the saved
         * state is set and the thumbnails are refreshed with the new URIs.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            saveProgressLayout.setVisibility(View.GONE);
            if (!saved) {
                ErrorToast.show(activityContext,R.string.videoeditor_photo_not_saved);
                showControls();
                return;
            }
            SuccessToast.show(activityContext,getString(R.string.videoeditor_saved_photo));
            setSaveDone(true);
            showControls();

            if (videoItems!=null && videoItems.size()>0){
                videoItemAdapter.setItems(videoItems);
            }

            // Stop here
            if (finishAfterSave || (videoItems!=null && nextIndex >= videoItems.size())) {
                // For example, with three items the save on item 2 sets nextIndex to 3, so the
                // screen finishes here; a shared image finishes because finishAfterSave is true.
                finishWithResult();
            } else {
                openNextImage();
            }

        }
    }

    /**
     * The background step is empty, so both stages run on the main thread: the move, sort and
     * restack first, then the check and touch update after a pass through AsyncTask's executor.
     */
    public class LayerReorderTask extends AsyncTask<Void, Integer, Void>{
        private int from;
        private int to;
        private VideoEditorMiniLayerItem movedItem;

        public LayerReorderTask(int from, int to){
            this.from = from;
            this.to = to;
        }

        @Override
        protected void onPreExecute() {
            // A drag moves the item in the adapter, and the check mark follows the moved row.
            // Reordering marks the image unsaved only when there are at least two layers.
            if (from != to) {
                movedItem = miniLayerAdapter.getLayerAt(from);
                miniLayerAdapter.remove(movedItem);
                miniLayerAdapter.insert(movedItem, to);
                layerList.moveCheckState(from, to);
                if (layerItems.size()>=2) {
                    setSaveDone(false);
                }
            }
            // Outside editing mode, layers sort by ascending order, e.g. orders [3, 1, 2] become
            // [1, 2, 3], so photos sit below the baby overlay and the effect overlay draws on top.
            // Collections.sort is stable, so photos keep their relative order.
            if (!layerEditingMode) {
                Collections.sort(layerItems, new Comparator() {
                    @Override
                    public int compare(Object o, Object o2) {
                        return compareOrder((VideoEditorMiniLayerItem) o, (VideoEditorMiniLayerItem) o2);
                    }

                    public int compareOrder(VideoEditorMiniLayerItem o, VideoEditorMiniLayerItem o2) {
                        // When the second item's order is 4 the pair compares as equal.
                        if (o2.getOrder() == 4) {
                            return 0;
                        } else {
                            return Integer.valueOf(o.getOrder()).compareTo(o2.getOrder());
                        }
                    }
                });
            }

            // bringToFront in list order leaves the last item topmost, e.g. [A, B, C] ends with C
            // above B above A.
            for (Iterator<VideoEditorMiniLayerItem> iterator = layerItems.iterator();iterator.hasNext();) {
                final VideoEditorMiniLayerItem layerItem = iterator.next();
                layerItem.getImageLayer().bringToFront();
            }

            layerContainer.invalidate();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        /**
         * Every layer is locked first; only the checked, selectable layer is unlocked below.
         */
        @Override
        protected void onPostExecute(Void unused) {
            for (VideoEditorMiniLayerItem layerItem : layerItems) {
                layerItem.getImageLayer().setClickable(false);
                layerItem.getImageLayer().setTouch(false);
            }
            // After an add or refresh, the topmost row is checked. Outside editing mode fixed
            // overlays are skipped, looking at the last, then second last, then third last row;
            // e.g. [photo, baby, effect] checks row 0.
            if (from==to) {
                VideoEditorMiniLayerItem lastItem = layerItems.get(layerItems.size() - 1);
                if (!layerEditingMode && (lastItem.getOrder()==2||lastItem.getOrder()==3)) {
                    if (layerItems.size()>=2) {
                        lastItem = layerItems.get(layerItems.size()-2);
                        if (lastItem.getOrder()!=2&&lastItem.getOrder()!=3){
                            layerList.setItemChecked(layerItems.size()-2, true);
                        } else {
                            if (layerItems.size()>=3) {
                                layerList.setItemChecked(layerItems.size()-3, true);
                            }
                        }
                    }
                } else {
                    layerList.setItemChecked(layerItems.size()-1, true);
                }

            }
            // Outside editing mode a fixed overlay row never becomes touchable, even if it is
            // checked.
            if (layerItems.size()>0 && layerList.getCheckedItemPosition()>=0 && layerList.getCheckedItemPosition()<layerItems.size()){
                final VideoEditorMiniLayerItem layerItem = layerItems.get(layerList.getCheckedItemPosition());
                if (layerItem!=null && (layerEditingMode || (layerItem.getOrder()!=2&&layerItem.getOrder()!=3))) {
                    layerItem.getImageLayer().setClickable(true);
                    layerItem.getImageLayer().setTouch(true);
                    layerItem.getImageLayer().requestFocus();
                }
            }

            super.onPostExecute(unused);
        }
    }

    /**
     * Lets the user choose an app to pick an image; the result arrives in onActivityResult under
     * requestCode.
     */
    public void pickFromGallery(int requestCode) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        activityContext.startActivityForResult(Intent.createChooser(pickIntent, "Pick photo using"), requestCode);
    }

    /**
     * Points the camera at a fixed output file and stores its URI in pickedUri before launch,
     * because onActivityResult reads the photo from that URI. Any earlier file of that name is
     * deleted first; without a camera app the exception is printed and nothing starts.
     */
    private void captureFromCamera(int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String outPhotoPath = FileUtils.getOutputDir() + File.separator + FileUtils.CAMERA_PHOTO_NAME;
            if (!TextUtils.isEmpty(outPhotoPath)) {
                File f = new File(outPhotoPath);
                if (f.exists()) {
                    f.delete();
                }
                pickedUri = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pickedUri);
                startActivityForResult(intent, requestCode);
            }
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * From HONEYCOMB on, the task goes to the thread pool executor, so it runs alongside other
     * AsyncTasks instead of waiting in the default serial queue.
     */
    public void saveCapture(boolean finishAfterSave) {
        CaptureTask captureTask = new CaptureTask(finishAfterSave);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            captureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            captureTask.execute();
        }
    }


    /**
     * Handles the top-bar buttons, the flipper back button and taps on the caption.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_flip:

                // Close or step back in the flipper
                if (stampGroup!=MenuTab.BACKGROUND) {
                    // Outside the background tab the button first steps back to level one when
                    // there is one; otherwise it closes the flipper.
                    if (funFlipper.getCurrentView().getId()!=R.id.layout_fun2_level1 && !frameItems.isEmpty()){
                        flipperNavigator.showPreviousView(R.id.layout_fun2_level1);
                    } else {
                        if (flipperLayout.getVisibility()!=View.GONE) {
                            flipperLayout.setVisibility(View.GONE);
                            flipperLayout.startAnimation(AnimationUtils.loadAnimation(activityContext,R.anim.moviecreator_scale_out_vf));
                        }
                    }
                } else {
                    // The background tab has no level one, so the button only closes the flipper.
                    if (flipperLayout.getVisibility()!=View.GONE) {
                        flipperLayout.setVisibility(View.GONE);
                        flipperLayout.startAnimation(AnimationUtils.loadAnimation(activityContext,R.anim.moviecreator_scale_out_vf));
                    }
                }
                break;
            case R.id.btn_back_videoeditor:
                // Leaves without a result list, so saves made so far are not returned.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_pick_album:
                pickFromGallery(1);
                break;
            case R.id.btn_pick_camera:
                captureFromCamera(2);
                break;
            case R.id.btn_save_photo:
                // On save: if the last image is unchanged, the editor finishes. Changed images are
                // saved before advancing, and unchanged ones advance directly. A shared image
                // (no video items) is saved and the editor finishes.
                if (videoItems!=null && !videoItems.isEmpty()) {
                    // For example, with three items, a changed item 1 sets nextIndex to 2 and
                    // saves, then CaptureTask opens item 2; an unchanged item 2 finishes at once.
                    if (saveAsDone && (currentIndex==videoItems.size()-1)) {
                        finishWithResult();
                    } else {
                        nextIndex = currentIndex + 1;
                        if (!saveAsDone) {
                            saveCapture(false);
                        } else {
                            openNextImage();
                        }
                    }
                } else {
                    saveCapture(true);
                }
                break;
            case R.id.tv_caption_field:
                // The popup offers edit (action 1) and delete (action 2); delete only hides the
                // caption and keeps its text.
                ActionItem editItem = new ActionItem(1, getString(R.string.videoeditor_edit), activityContext.getResources().getDrawable(R.drawable.videoeditor_btn_edit_layer));
                ActionItem deleteItem = new ActionItem(2, getString(R.string.videoeditor_delete), activityContext.getResources().getDrawable(R.drawable.videoeditor_icon_delete));

                final QuickActionPopup quickAction = new QuickActionPopup(activityContext, 1);

                quickAction.addItem(editItem);
                quickAction.addItem(deleteItem);
                quickAction.setOnItemClickListener(new QuickActionPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(QuickActionPopup source, int pos,
                                            int actionId) {
                        switch (actionId) {
                            case 1:
                                new TextEditDialog(activityContext, EffectType.CAPTION, null, imageUris).show();
                                break;
                            case 2:
                                captionField.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                });
                quickAction.showAt(view);
                break;
        }

    }

    /**
     * Switches the paint dialog's drawing view back to painting with alpha 100 and the last brush
     * size. When a different swatch is tapped, its tag becomes the color and the pressed image
     * moves to it. The view must be an ImageButton with a tag.
     */
    public void paintClicked(View view){
        if (paintHelper!=null) {
            paintHelper.getDrawingView().setErase(false);
            paintHelper.getDrawingView().setPaintAlpha(100);
            paintHelper.getDrawingView().setBrushSize(paintHelper.getDrawingView().getLastBrushSize());
            if(view!=paintHelper.getSelectedColorButton()){
                //update color
                ImageButton imgView = (ImageButton)view;
                String color = view.getTag().toString();
                if (color!=null) paintHelper.getDrawingView().setColor(color);
                imgView.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.videoeditor_paint_pressed));
                paintHelper.getSelectedColorButton().setImageDrawable(activityContext.getResources().getDrawable(R.drawable.videoeditor_paint));
                paintHelper.setSelectedColorButton((ImageButton) view);
            }
        }
    }

    /**
     * Moves to level two at once and shows whatever imageUris holds, such as fixed entries. It
     * then posts the group id and name and appends each returned image, so fixed entries stay
     * first. activity is used only for the network check.
     */
    public void loadGroupImages(final Activity activity,String groupID,String groupName) {

        flipperNavigator.showNextView(R.id.layout_fun2_level2);
        imageEditAdapter.setItems(imageUris);

        circularProgress.setVisibility(View.VISIBLE);
        if (AdUtils.isNetworkAvailable(activity)){
            RequestParams params = new RequestParams();
            params.put(FileUtils.PARAM_GROUP_ID, groupID);
            params.put(FileUtils.PARAM_GROUP_NAME, groupName);
            // The new handler is stored before the request runs, and the tab and effect switches
            // null this field, which makes a late answer from an older request return early.
            HttpHelper.post(FileUtils.URL_GROUP_IMAGES, params, groupImagesHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    if (this != groupImagesHandler) return;
                    try {
                        String contents = new String(bytes, "UTF-8");
                        // Only a 200 status whose body lacks the text "fail" is parsed; anything
                        // else leaves the list as it was.
                        if (statusCode==200 && contents!=null && !contents.contains("fail")){
                            JSONArray array = new JSONArray(contents);
                            if (array.length()>0) {
                                for (int i = 0; i < array.length(); i++) {

                                    // Each element's "id" is the full image URL.
                                    String urlFull  = array.getJSONObject(i).getString("id");

                                    String urlThumb = urlFull;
                                    // For names with one of these markers the thumbnail URL is the
                                    // full URL with "Original" replaced by "Thumb"; all other
                                    // images use the full URL as their thumbnail.
                                    if(urlFull.contains("Frame")||urlFull.contains("Fame")||
                                            urlFull.contains("Overlay")
                                            || urlFull.contains("Wallpaler") || urlFull.contains("TextBound")) {
                                        urlThumb = urlFull.replace("Original", "Thumb");
                                    }

                                    VideoEditorMImageUri imageUri = new VideoEditorMImageUri(urlFull,urlThumb);
                                    imageUris.add(imageUri);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AdLog.logError(logTag, e.getMessage());
                        e.printStackTrace();
                    } catch (IOException e) {
                        AdLog.logError(logTag, e.getMessage());
                        e.printStackTrace();
                    } finally {
                        // Runs on parse errors too, so the spinner always hides and items added
                        // before an error are shown.
                        if (!imageUris.isEmpty()){
                            imageEditAdapter.setItems(imageUris);
                        }
                        levelTwoList.smoothScrollToPosition(0);
                        hideOpacitySlider();
                        circularProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (this != groupImagesHandler) return;
                    circularProgress.setVisibility(View.GONE);
                    AiMessageToast.showMessage(context, getString(R.string.error_connect));
                }
            });
        } else {
            // Offline, no request is made; the level-two page stays open with its current items.
            circularProgress.setVisibility(View.GONE);
            AiMessageToast.showMessage(context, getString(R.string.error_connect));
        }
    }

}
