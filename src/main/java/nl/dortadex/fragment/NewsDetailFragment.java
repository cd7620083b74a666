/*
 * Shows one news article: the article arrives as JSON in the arguments and is shown at once, then
 * a fresh copy is requested from the web service. On success the copy is saved through the content
 * resolver and populateView runs again, filling title, date, thumbnail, play button and the share
 * action in the hosting BaseActivity's toolbar. The body is HTML wrapped by getData and loaded
 * into a WebView only once. The WebView stays hidden until the page finishes, and the toolbar
 * progress shows meanwhile.
 */
package nl.dortadex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import hugo.weaving.DebugLog;

import java.util.Date;

import nl.dortadex.C;
import nl.dortadex.R;
import nl.dortadex.activity.BaseActivity;
import nl.dortadex.backend.Backend;
import nl.dortadex.database.model.Article;
import nl.dortadex.database.model.VideoUrl;
import nl.dortadex.helper.TagHelper;
import nl.dortadex.helper.VideoHelper;
import nl.dortadex.manager.ga.TrackingManager;
import nl.dortadex.util.ImageUtils;
import nl.thecapitals.widget.ObservableScrollView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsDetailFragment extends BaseFragment implements
        Callback<Article> {

    public static final String ARG_ARTICLE = "article";

    @InjectView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @InjectView(R.id.thumbnail)
    ImageView ivThumbnail;
    @InjectView(R.id.play)
    View ivPlay;
    @InjectView(R.id.duration)
    TextView tvDuration;
    @InjectView(R.id.title)
    TextView tvTitle;
    @InjectView(R.id.date)
    TextView tvDate;
    @InjectView(R.id.body)
    WebView wvBody;

    // Scroll positions
    private Integer[] mScrollHistory = {0,0};
    /**
     * Guards the WebView so the body is loaded only once. It turns false only when the text is
     * non-empty, so a cached article with an empty body still lets the fresh copy from success
     * load its text.
     */
    private boolean mShouldLoad = true;

    // Data
    private Article mArticle;
    /**
     * The toolbar belongs to the hosting activity, and the share item inflated into it stays there
     * across repeated populateView calls.
     */
    private Toolbar mToolbar;

    /**
     * The article travels as JSON in the argument bundle so the fragment can be recreated from its
     * arguments; onCreate parses it back.
     */
    public static final NewsDetailFragment getInstance(Article article) {
        NewsDetailFragment fragment = new NewsDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_ARTICLE, article.toJson());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticle = Article.fromJson(getArguments().getString(ARG_ARTICLE));
        // The hosting activity must be a BaseActivity, or this cast throws.
        mToolbar = ((BaseActivity)getActivity()).getToolbar();
        // Tracking runs here, once per creation, using the title from the arguments.
        track();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateViewWithLayout(inflater, container, savedInstanceState, R.layout.fragment_article_detail);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mScrollView.setEnabled(true);

        // Fetch article again (for fresh data)
        Backend.getInstance(getActivity()).getWebservice().getNewsDetails(mArticle.getId(), this);

        // The progress stays on until success or the body's onPageFinished turns it off.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setToolbarProgressVisible(true);
        }

        // Fills the view straight away from the argument copy, so the article shows before the
        // request answers.
        populateView();
    }

    private void populateView() {
        if (mArticle != null) {
            // Show share menu?
            if (mArticle.getShare_url() != null && mArticle.getShare_url().length() != 0) {
                // Add share information, once: the toolbar keeps it when the view is filled again
                if (mToolbar.getMenu().findItem(R.id.action_share) == null) {
                    mToolbar.inflateMenu(R.menu.menu_share);
                }
                ImageUtils.tintMenuIcons(mToolbar, R.color.text_toolbar);

                // Handle events for menu items.
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_share) {
                            String readMore = TagHelper.getString("news_share_read_full_article_text");
                            if (mArticle != null) {
                                Intent intent = new Intent(Intent.ACTION_SEND);

                                // The shared text is the title, then a blank line, then the
                                // read-more text from TagHelper, a space and the share URL.
                                String text = mArticle.getTitle();

                                if (mArticle.getShare_url() != null && mArticle.getShare_url().length() > 0) {
                                    text += "\n\n" + readMore + " " + mArticle.getShare_url();
                                }

                                intent.putExtra(Intent.EXTRA_TEXT, text);
                                intent.setType("text/plain");
                                startActivity(intent);

                                TrackingManager.sendEvent(TrackingManager.TRACKER_ALL, TrackingManager.Categories.SOCIAL, TrackingManager.Actions.SHARE_ARTICLE, mArticle.getTitle());
                            }
                        }
                        // Returning false reports the click as not consumed by this listener.
                        return false;
                    }
                });

                Menu menu = mToolbar.getMenu();
                if (menu != null) {
                    // The item exists here, since it was inflated above if it was missing.
                    menu.findItem(R.id.action_share).setVisible(true);
                }

            } else {
                // Remove share information
                Menu menu = mToolbar.getMenu();
                if (menu != null) {
                    MenuItem item = menu.findItem(R.id.action_share);
                    if (item != null) {
                        // The item is absent when the menu was never inflated for a shareable
                        // article, hence the null check.
                        item.setVisible(false);
                    }
                }
            }

            tvTitle.setText(mArticle.getTitle());

            long date = mArticle.getDate();
            // %tR formats the millisecond value as 24-hour hours and minutes, so an article at
            // 14:05 today reads "Vandaag 14:05"; other days use C.SDF_NEWS. A date of 0 or less
            // leaves the date text unchanged.
            if (date > 0) {
                if (DateUtils.isToday(date)) {
                    tvDate.setText(String.format("Vandaag %tR", date));
                } else {
                    tvDate.setText(C.SDF_NEWS.format(new Date(date)));
                }
            }

            String type = mArticle.getType();
            // The play button shows only for type "video", and its click is handled by
            // onPlayClicked.
            ivPlay.setVisibility(type.equals("video") ? View.VISIBLE : View.GONE);

            // Thumbnail
            String thumbUrl = mArticle.getThumbnailUrl();
            // {size} in the URL is replaced by the view's width x height in pixels. Before layout
            // both read 0 and fall back to 600 and 400, giving "600x400"; a view measured 1080
            // wide but 0 high gives "1080x400".
            if (thumbUrl.contains("{size}")) {
                int height = (ivThumbnail.getHeight() == 0) ? 400 : ivThumbnail.getHeight();
                int width = (ivThumbnail.getWidth() == 0) ? 600 : ivThumbnail.getWidth();
                String size = width + "x" + height;
                thumbUrl = thumbUrl.replace("{size}", size);
            }

            Glide.with(getActivity())
                    .load(thumbUrl)
                    .placeholder(R.drawable.bg_placeholder_article_large)
                    .error(R.drawable.bg_placeholder_article_large)
                    .centerCrop()
                    .into(ivThumbnail);

            // Body
            if (mArticle.getText() != null) {

                wvBody.getSettings().setJavaScriptEnabled(true);
                // The ARGB colour has alpha 1, so the WebView background is almost fully
                // transparent.
                wvBody.setBackgroundColor(0x01000000);

                if (mShouldLoad) {
                    if (mArticle.getText() != null && mArticle.getText().length() > 0) {
                        mShouldLoad = false;
                        // The asset base URL lets the stylesheet's relative Bitter-Regular.otf
                        // resolve to the app's assets. The WebView stays hidden and the toolbar
                        // progress on until onPageFinished.
                        wvBody.loadDataWithBaseURL("file:///android_asset/", getData(mArticle.getText()), "text/html", "UTF-8", null);
                        wvBody.setVisibility(View.GONE);
                        ((BaseActivity) getActivity()).setToolbarProgressVisible(true);
                    }
                }
                wvBody.setWebChromeClient(new WebChromeClient());
                // The clients are set again on each populateView call, and each new WebViewClient
                // replaces the previous one.
                wvBody.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Showing and scrolling run 100 ms later. By then the fragment may be
                        // detached, hence the null checks on the activity and the scroll view.
                        mScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wvBody.setVisibility(View.VISIBLE);
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).setToolbarProgressVisible(false);
                                }
                                // Scroll to position
                                if (mScrollView != null)
                                    mScrollView.scrollTo(mScrollHistory[0], mScrollHistory[1]);
                            }
                        }, 100l);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // http and https links open in another app through ACTION_VIEW, and
                        // returning true stops the WebView from navigating; other URLs get
                        // WebViewClient's default handling.
                        boolean result = true;

                        // Open web links externally
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else {
                            result = super.shouldOverrideUrlLoading(view, url);
                        }

                        return result;
                    }

                });
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void success(Article article, Response response) {
        // The response can arrive after the fragment has lost its activity or view, and is then
        // dropped. Otherwise the copy is saved before mArticle is replaced, and populateView
        // refreshes everything except the body that is already loaded.
        if (getActivity() != null && getView() != null) {
            // The body is loaded once, so the progress stays only while it is still hidden, until onPageFinished.
            ((BaseActivity) getActivity()).setToolbarProgressVisible(wvBody.getVisibility() != View.VISIBLE);
            article.save(getActivity().getContentResolver());
            mArticle = article;
            populateView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Failure is ignored, and the argument copy stays on screen.
     */
    @Override
    public void failure(RetrofitError error) {
    }

    @OnClick(R.id.play)
    @DebugLog
    public void onPlayClicked() {
        // The video comes from the current mArticle, which may be the fresh copy from success.
        VideoUrl video = mArticle.getVideo();
        VideoHelper.start(getActivity(), video);
    }

    private String getData(String content)
    {
        // Wraps the content in white text inside an HTML page. overflow hidden on the body keeps
        // the WebView from scrolling itself, so scrolling is left to mScrollView. Images and
        // iframes are stretched to full width.
        String htmlData = "<font color='white'>"+content+"</font>";
        return "<html>\n" +
                "  <style type=\"text/css\"> \n" +
                "   @font-face { \n" +
                "       font-family: Bitter; \n" +
                "       src: url(\"Bitter-Regular.otf\") \n" +
                "   } \n" +
                "   body { \n" +
                "       font-family: Bitter; \n" +
                "       line-height: 160%; \n" +
                "       font-size: medium; \n" +
                "       margin: 0; \n"+
                "       padding: 0; \n"+
                "       overflow: hidden; \n"+
                "   } \n" +
                "   a { \n" +
                "       color:#ffffff; \n" +
                "   } \n" +
                "img{width:100%;} iframe{width: 100%;}video{background-color:'#000000';}  </style> \n" +
                "  <body>\n" +
                htmlData +
                "<br>\n" +
                "  </body>\n" +
                "</html>";
    }

    public void track() {
        if (mArticle != null) {
            // The screen name is the news article prefix followed by the article's title field,
            // and nothing is sent while mArticle is null.
            TrackingManager.sendView(TrackingManager.TRACKER_ALL, TrackingManager.Screens.NEWS_ARTICLE + mArticle.title);
        }
    }
}
