/*
 * Maps the status code of a failed favorite-add request to a UI reaction: leaving the gallery
 * screen, an API error message, or a generic network error dialog. Every branch acts on the
 * activity given to the constructor.
 */
package net.obleza.cssroid.fragment;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.detail.GalleryActivity;
import net.obleza.cssroid.fragment.common.BaseFavoriteController;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;

public final class GalleryFavoriteController extends BaseFavoriteController {

    public GalleryFavoriteController(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onAddError(int code, FavoriteCallback callback) {

        // Codes 204, 401 and 403 share one branch, which acts only when the host is a
        // GalleryActivity, so from any other activity these codes do nothing.
        switch (code) {
            case 204:
            case 401:
            case 403:
                BaseFragmentActivity activity = getActivity();
                GalleryActivity gallery = activity instanceof GalleryActivity ? (GalleryActivity) activity : null;

                if (gallery != null) {
                    gallery.onBackRequested();
                }
                break;

            case 411:
                ApiErrorHelper.showApiError(getActivity(), code, R.string.msg_err_token_full_msg);
                break;

            default:
                // Any other code, such as 500, shows the network error dialog under this fragment
                // tag.
                AlertDialogHelper.createNetworkErrorDialog().show(getActivity().getSupportFragmentManager(), "not_call_on_dialog_clicked");
                break;
        }
    }
}
