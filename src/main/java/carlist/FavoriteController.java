/*
 * Concrete BaseFavoriteController that cannot be subclassed, adds nothing and only passes the
 * activity to its superclass constructor.
 */
package carlist;

import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.fragment.common.BaseFavoriteController;

public final class FavoriteController extends BaseFavoriteController {
    public FavoriteController(BaseFragmentActivity activity) {
        super(activity);
    }
}
