/*
 * Wraps a ShapeRenderer so that it is drawn only while the drawable's state set counts as checked.
 * Tint, tint mode, color filter, alpha and shape appearance setters pass straight to the renderer,
 * and bounds changes are copied onto it. The renderer and the checked flag live together in
 * ShapeDrawableState, which is also what getConstantState returns. Both mutate and newDrawable
 * build a fresh state whose renderer is a new drawable made from the old renderer's constant
 * state, with the checked flag carried over.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import shape.ShapeAwareDrawable;
import shape.ShapeModel;
import shape.ShapeRenderer;

/**
 * Drawable that wraps a shape renderer and draws it only while its state set is checked.
 */
public class StateShapeDrawable extends Drawable implements ShapeAwareDrawable {

    /**
     * Replaced by a copy on mutate; newDrawable on this state builds a copy for the new drawable
     * rather than handing over the same renderer.
     */
    private ShapeDrawableState state;

    @Override // android.graphics.drawable.Drawable
    public void setTintMode(PorterDuff.Mode mode) {
        this.state.shape.setTintMode(mode);
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.state.shape.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        this.state.shape.setAlpha(alpha);
    }

    /**
     * Reports a change when the checked flag flips, and otherwise only when the base class or the
     * renderer reported one. Example: checked was true and stays true, the base returns false and
     * the renderer returns false, so the result is false and no redraw follows.
     */
    @Override // android.graphics.drawable.Drawable
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = true;
        boolean onStateChange = super.onStateChange(stateSet);
        // The renderer receives every new state set, whether or not the checked flag changes.
        if (this.state.shape.setState(stateSet)) {
            onStateChange = true;
        }
        boolean isChecked = StateMatcher.isChecked(stateSet);
        if (this.state.checked != isChecked) {
            this.state.checked = isChecked;
        } else {
            changed = onStateChange;
        }
        return changed;
    }

    @Override
    // shape.ShapeAwareDrawable
    public void setShapeAppearanceModel(ShapeModel shapeModel) {
        this.state.shape.setShapeAppearanceModel(shapeModel);
    }

    @Override // android.graphics.drawable.Drawable
    public void setTint(int tintColor) {
        this.state.shape.setTint(tintColor);
    }

    @Override // android.graphics.drawable.Drawable
    public void setTintList(ColorStateList colorStateList) {
        this.state.shape.setTintList(colorStateList);
    }

    static final class ShapeDrawableState extends Drawable.ConstantState {
        boolean checked;
        ShapeRenderer shape;

        public ShapeDrawableState(ShapeRenderer shapeRenderer) {
            this.shape = shapeRenderer;
            this.checked = false;
        }

        public ShapeDrawableState(ShapeDrawableState shapeDrawableState) {
            // A new renderer instance comes from the old renderer's constant state, so later
            // setter calls on one drawable do not reach the renderer of the other.
            this.shape = (ShapeRenderer) shapeDrawableState.shape.getConstantState().newDrawable();
            this.checked = shapeDrawableState.checked;
        }

        @Override // android.graphics.drawable.Drawable.ConstantState
        public int getChangingConfigurations() {
            // No configuration-change bits are reported for this state.
            return 0;
        }

        @Override // android.graphics.drawable.Drawable.ConstantState
        public StateShapeDrawable newDrawable() {
            return new StateShapeDrawable(new ShapeDrawableState(this));
        }
    }

    public StateShapeDrawable(ShapeModel shapeModel) {
        this(new ShapeDrawableState(new ShapeRenderer(shapeModel)));
    }

    private StateShapeDrawable(ShapeDrawableState shapeDrawableState) {
        this.state = shapeDrawableState;
    }

    /**
     * Copies the state on every call, not only the first, so each call detaches from the renderer
     * used before.
     */
    @Override // android.graphics.drawable.Drawable
    public StateShapeDrawable mutate() {
        this.state = new ShapeDrawableState(this.state);
        return this;
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        return this.state.shape.getOpacity();
    }

    @Override // android.graphics.drawable.Drawable
    public boolean isStateful() {
        // Always stateful, because drawing depends on the checked flag taken from the state set.
        return true;
    }

    @Override // android.graphics.drawable.Drawable
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.state.shape.setBounds(rect);
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        // Nothing is drawn while unchecked; the renderer keeps its bounds and settings for the
        // next checked draw.
        if (this.state.checked) {
            this.state.shape.draw(canvas);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public Drawable.ConstantState getConstantState() {
        return this.state;
    }
}
