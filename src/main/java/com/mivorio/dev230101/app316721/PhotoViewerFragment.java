/*
 * Page state lives in the argument bundle so the fragment manager can rebuild the page after
 * recreation; only the ImageCache reference is passed outside it, and it is fetched again when
 * lost. onCreateView binds the texts, applies the stored caption flag without animation, tags the
 * photo view with its asset path and asks the cache for the drawable, which on a miss arrives
 * later through ThumbnailTask.
 */
package com.mivorio.dev230101.app316721;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail pager: the full photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    private ImageCache imageCache;
    /**
     * Null until onCreateView runs; until then setCaptionVisible only records the flag, which the
     * view picks up when it is created.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Not kept in the bundle, so a page rebuilt after recreation starts with this field null.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // reveal is false so a caption visible from the start appears without the fade.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        if (imageCache == null) {
            // re-created by the fragment manager, without the cache handed to newInstance
            imageCache = ImageCache.getInstance(getContext());
        }
        String path = args.getString(ARG_PATH);
        // The tag must be set before loadBitmap: ThumbnailTask only sets its drawable on a view
        // whose tag still equals its path.
        photo.setTag(path);
        // On a hit the drawable is set at once; on a miss loadBitmap returns null and the view
        // stays empty until the task's result arrives.
        photo.setImageDrawable(imageCache.loadBitmap(path, new ThumbnailTask(photo, path)));
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the caption panel; reveal fades it in.
     */
    public void setCaptionVisible(boolean visible, boolean reveal) {
        // Writing the flag back into the arguments is what carries it across recreation;
        // DetailPagerTest checks that a hidden caption stays hidden.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible && reveal) {
                captionPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            }
        }
    }
}
