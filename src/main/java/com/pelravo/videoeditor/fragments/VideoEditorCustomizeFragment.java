/*
 * Builds four seek bars and three spinners whose starting positions come from PrefsReader, falling
 * back to the list fragment's defaults. Two shared listeners tell the controls apart by identity.
 * Each change first stores the control's raw progress or spinner position, then sends the host a
 * converted value: progress plus a minimum for size and field of view, the pair's scroll option
 * for speed, and the pair's colour for divider and gap colour. reset moves the controls and lets
 * those same listeners store and report.
 */
package com.pelravo.videoeditor.fragments;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.adapter.VideoEditorCustomizeSpinnersAdapter;
import com.pelravo.videoeditor.model.VideoEditorKeyValuePair;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsReader;

/**
 * Panel of controls for the wallpaper lists. Every change goes to the host activity, which must
 * implement CustomizeListener. The control positions are kept in PrefsReader, so a panel that is
 * closed and opened again shows the values in force; clearSettings forgets them.
 */
public class VideoEditorCustomizeFragment extends Fragment {

    /**
     * The host activity receives every value in its final form, already offset or taken from a
     * spinner pair.
     */
    public interface CustomizeListener {
        void setImageBorderWidth(int imageBorderWidth);

        void setImageSize(int imageSize);

        void setScrollSpeed(int scrollSpeed);

        void setDivider(Drawable drawable);

        void setGap(int gap);

        void setGapColor(int gapColor);

        void setFieldOfView(int fieldOfView);
    }

    /**
     * The seek bars start at 0, so these are added to the progress of their bars.
     */
    private static final int MIN_IMAGE_SIZE = 80;
    /**
     * Example: a field-of-view bar at progress 30 reports 80 to the host.
     */
    private static final int MIN_FIELD_OF_VIEW = 50;
    /**
     * Positions of the list's default speed and colour in the spinners' item lists.
     */
    private static final int DEFAULT_SPEED_POSITION = 1;
    /**
     * Position 1 is the normal speed entry, whose option is the list's DEFAULT_SCROLL_SPEED, and
     * position 0 is the first entry of colorItems, so both must follow any reordering of those
     * lists.
     */
    private static final int DEFAULT_COLOR_POSITION = 0;

    /**
     * Keys for the stored bar progress and spinner positions, not for the values the host
     * receives; clearSettings removes each of them.
     */
    private static final String KEY_BORDER_WIDTH = "wallpaper_border_width";
    private static final String KEY_IMAGE_SIZE = "wallpaper_image_size";
    private static final String KEY_GAP = "wallpaper_gap";
    private static final String KEY_FIELD_OF_VIEW = "wallpaper_field_of_view";
    private static final String KEY_SCROLL_SPEED = "wallpaper_scroll_speed";
    private static final String KEY_DIVIDER = "wallpaper_divider";
    private static final String KEY_GAP_COLOR = "wallpaper_gap_color";

    private SeekBar borderWidthBar;
    private SeekBar imageSizeBar;
    private SeekBar gapBar;
    private SeekBar fieldOfViewBar;
    private Spinner scrollSpeedSpinner;
    private Spinner dividerSpinner;
    private Spinner gapColorSpinner;

    public static VideoEditorCustomizeFragment newInstance() {
        return new VideoEditorCustomizeFragment();
    }

    /**
     * Removes the stored control positions, and no other setting.
     */
    public static void clearSettings() {
        // With the keys gone, the next onCreateView falls back to the defaults. A panel already
        // open keeps its controls where they are and stores again on its next change.
        PrefsReader.remove(KEY_BORDER_WIDTH);
        PrefsReader.remove(KEY_IMAGE_SIZE);
        PrefsReader.remove(KEY_GAP);
        PrefsReader.remove(KEY_FIELD_OF_VIEW);
        PrefsReader.remove(KEY_SCROLL_SPEED);
        PrefsReader.remove(KEY_DIVIDER);
        PrefsReader.remove(KEY_GAP_COLOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.videoeditor_fragment_customize, container, false);

        borderWidthBar = initSeekBar(root, R.id.seek_border_width, KEY_BORDER_WIDTH,
                VideoEditorListBuddiesFragment.DEFAULT_BORDER_WIDTH);
        // The size and field-of-view bars start at 0, so their default progress is the default
        // value minus the minimum.
        imageSizeBar = initSeekBar(root, R.id.seek_image_size, KEY_IMAGE_SIZE,
                VideoEditorListBuddiesFragment.DEFAULT_IMAGE_SIZE - MIN_IMAGE_SIZE);
        gapBar = initSeekBar(root, R.id.seek_gap, KEY_GAP, VideoEditorListBuddiesFragment.DEFAULT_GAP);
        fieldOfViewBar = initSeekBar(root, R.id.seek_field_of_view, KEY_FIELD_OF_VIEW,
                VideoEditorListBuddiesFragment.DEFAULT_FIELD_OF_VIEW - MIN_FIELD_OF_VIEW);

        // Speed options in slow, normal, fast order are 1, the default and 4. The spinner stores
        // positions, so changing this order changes what a stored position means.
        List<VideoEditorKeyValuePair> speeds = new ArrayList<VideoEditorKeyValuePair>();
        speeds.add(new VideoEditorKeyValuePair(getString(R.string.videoeditor_speed_slow), 1));
        speeds.add(new VideoEditorKeyValuePair(getString(R.string.videoeditor_speed_normal), VideoEditorListBuddiesFragment.DEFAULT_SCROLL_SPEED));
        speeds.add(new VideoEditorKeyValuePair(getString(R.string.videoeditor_speed_fast), 4));
        scrollSpeedSpinner = initSpinner(root, R.id.spinner_scroll_speed, KEY_SCROLL_SPEED, speeds, DEFAULT_SPEED_POSITION);
        // Each colour spinner gets its own list from a separate colorItems call.
        dividerSpinner = initSpinner(root, R.id.spinner_divider, KEY_DIVIDER, colorItems(), DEFAULT_COLOR_POSITION);
        gapColorSpinner = initSpinner(root, R.id.spinner_gap_color, KEY_GAP_COLOR, colorItems(), DEFAULT_COLOR_POSITION);
        return root;
    }

    /**
     * Puts every control back to the list's defaults; each control that moves reports its new
     * value as the user's changes do.
     */
    public void reset() {
        // A control already at its default does not report, so afterwards each stored key either
        // holds the default or is absent.
        borderWidthBar.setProgress(VideoEditorListBuddiesFragment.DEFAULT_BORDER_WIDTH);
        imageSizeBar.setProgress(VideoEditorListBuddiesFragment.DEFAULT_IMAGE_SIZE - MIN_IMAGE_SIZE);
        gapBar.setProgress(VideoEditorListBuddiesFragment.DEFAULT_GAP);
        fieldOfViewBar.setProgress(VideoEditorListBuddiesFragment.DEFAULT_FIELD_OF_VIEW - MIN_FIELD_OF_VIEW);
        scrollSpeedSpinner.setSelection(DEFAULT_SPEED_POSITION);
        dividerSpinner.setSelection(DEFAULT_COLOR_POSITION);
        gapColorSpinner.setSelection(DEFAULT_COLOR_POSITION);
    }

    /**
     * The order is BLACK, INSET, WHITE, so DEFAULT_COLOR_POSITION 0 is black. Each pair's value is
     * an OptionTypes constant that getColor later turns into a colour.
     */
    private List<VideoEditorKeyValuePair> colorItems() {
        List<VideoEditorKeyValuePair> colors = new ArrayList<VideoEditorKeyValuePair>();
        colors.add(new VideoEditorKeyValuePair(getString(R.string.videoeditor_color_black), VideoEditorCustomizeSpinnersAdapter.OptionTypes.BLACK));
        colors.add(new VideoEditorKeyValuePair(getString(R.string.videoeditor_color_inset), VideoEditorCustomizeSpinnersAdapter.OptionTypes.INSET));
        colors.add(new VideoEditorKeyValuePair(getString(R.string.videoeditor_color_white), VideoEditorCustomizeSpinnersAdapter.OptionTypes.WHITE));
        return colors;
    }

    /**
     * The stored position is set before the listener, so opening the panel reports nothing.
     */
    private SeekBar initSeekBar(View root, int id, String key, int defaultProgress) {
        SeekBar bar = (SeekBar) root.findViewById(id);
        // The stored value is raw progress, and SeekBar clamps any value outside 0 to its max.
        bar.setProgress(PrefsReader.getInt(key, defaultProgress));
        bar.setOnSeekBarChangeListener(seekBarListener);
        return bar;
    }

    private Spinner initSpinner(View root, int id, String key, List<VideoEditorKeyValuePair> items, int defaultPosition) {
        Spinner spinner = (Spinner) root.findViewById(id);
        spinner.setAdapter(new VideoEditorCustomizeSpinnersAdapter(getActivity(), items));
        spinner.setSelection(PrefsReader.getInt(key, defaultPosition));
        spinner.setOnItemSelectedListener(spinnerListener);
        return spinner;
    }

    private CustomizeListener getListener() {
        // The cast runs on every call, so a host that does not implement CustomizeListener fails
        // at the first change, not when the fragment attaches.
        return (CustomizeListener) getActivity();
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so changes made by reset report just as drags do; the raw
            // progress is stored before the host is told.
            if (seekBar == borderWidthBar) {
                PrefsReader.putInt(KEY_BORDER_WIDTH, progress);
                getListener().setImageBorderWidth(progress);
            } else if (seekBar == imageSizeBar) {
                PrefsReader.putInt(KEY_IMAGE_SIZE, progress);
                // Example: stored progress 40 reports an image size of 120.
                getListener().setImageSize(MIN_IMAGE_SIZE + progress);
            } else if (seekBar == gapBar) {
                PrefsReader.putInt(KEY_GAP, progress);
                getListener().setGap(progress);
            } else if (seekBar == fieldOfViewBar) {
                PrefsReader.putInt(KEY_FIELD_OF_VIEW, progress);
                getListener().setFieldOfView(MIN_FIELD_OF_VIEW + progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * A spinner also reports its selection once after it is first laid out; that repeats the value
     * already in force.
     */
    private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // All three spinners' adapters hold VideoEditorKeyValuePair items, so this cast holds
            // for each of them.
            VideoEditorKeyValuePair pair = (VideoEditorKeyValuePair) parent.getItemAtPosition(position);
            if (parent == scrollSpeedSpinner) {
                // The position, not the scroll option, is stored, which matches what initSpinner
                // restores.
                PrefsReader.putInt(KEY_SCROLL_SPEED, position);
                getListener().setScrollSpeed(pair.getScrollOption());
            } else if (parent == dividerSpinner) {
                PrefsReader.putInt(KEY_DIVIDER, position);
                // The divider is handed over as a ColorDrawable of the chosen colour, while the
                // gap colour goes as a plain int.
                getListener().setDivider(new ColorDrawable(pair.getColor(getActivity())));
            } else if (parent == gapColorSpinner) {
                PrefsReader.putInt(KEY_GAP_COLOR, position);
                getListener().setGapColor(pair.getColor(getActivity()));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
