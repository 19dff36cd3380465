/*
 * Declares the types for one screen in an MVP setup: an abstract presenter that receives screen
 * events, a View interface, a Navigator with two outcome callbacks, and ViewViewProxy, a View
 * implementation that does not draw anything itself. Each proxy method captures its arguments in a
 * small immutable action object and passes it to the inherited addListener. When ViewProxy later
 * applies the action to some object, the action casts that object to View and repeats the original
 * call with the captured values. Only ShowProgressAction and AnimateOutAction report themselves as
 * sticky, and every action reports id 0.
 */
package com.dradatro.android.login.additionalinfo;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface UserAdditionalInfoContract {

    /**
     * Subclasses must implement every event handler below, and the base class is bound to this
     * contract's View type.
     */
    abstract class UserAdditionalInfoPresenter extends BasePresenter<View> {

        /**
         * Passes View.class so that BasePresenter has the view type as a runtime Class; the
         * generic argument alone does not provide it after erasure.
         */
        public UserAdditionalInfoPresenter() {
            super(View.class);
        }

        /**
         * The three float callbacks take raw values, and nothing in this contract limits their
         * range.
         */
        public abstract void onAnimationProgress(float progress);

        public abstract void onProgressChanged(float progress);

        public abstract void onHeightChanged(float height);

        public abstract void onSubmit();

        public abstract void onBackPressed();

        public abstract void onResume();

        public abstract void onCancel();

        public abstract void onSkip();

        public abstract void onInfoCompleted();
    }

    /**
     * Both the concrete screen and ViewViewProxy implement this interface, so a method added here
     * needs a matching override and action class in the proxy, or the proxy no longer compiles.
     */
    interface View extends MvpView {
        /**
         * The boolean is named progress here, but the proxy stores the same value in
         * ShowProgressAction's animated field.
         */
        void showProgress(float percents, boolean progress);

        void hideLoading();

        void setProgress(float progress, boolean switchPage);

        void dismiss();

        void showError(String message);

        void setEnabled(boolean enabled);

        void animateIn(float progress, boolean animate);

        void setVisible(boolean visible);

        void showLoading();

        void animateOut(float progress, boolean animate);
    }

    /**
     * Two callbacks with no arguments; nothing in this file calls them.
     */
    interface Navigator {
        void onCancelled();

        void onConfirmed();
    }

    /**
     * Each View call made on this proxy is recorded as an action rather than applied to a screen
     * immediately.
     */
    class ViewViewProxy extends ViewProxy implements View {

        /**
         * The float and boolean are copied into final fields when the call is made, so replaying
         * the action always uses those original values.
         */
        static final class ShowProgressAction implements ViewProxy.ViewAction {
            private final float progress;
            private final boolean animated;

            ShowProgressAction(float progress, boolean animated) {
                this.progress = progress;
                this.animated = animated;
            }

            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).showProgress(progress, animated);
            }

            /**
             * Only this action and AnimateOutAction return true in this class; ViewProxy decides
             * what sticky means.
             */
            @Override
            public final boolean isSticky() {
                return true;
            }

            /**
             * Every action in both contracts returns 0, so the id cannot tell one kind of action
             * from another.
             */
            @Override
            public final int getId() {
                return 0;
            }
        }

        /**
         * Carries no state, and each hideLoading call creates a new instance.
         */
        static final class HideLoadingAction implements ViewProxy.ViewAction {
            HideLoadingAction() { }

            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).hideLoading();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class AnimateOutAction implements ViewProxy.ViewAction {
            private final float progress;
            private final boolean animated;

            AnimateOutAction(float progress, boolean animated) {
                this.progress = progress;
                this.animated = animated;
            }

            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).animateOut(progress, animated);
            }

            /**
             * Sticky like ShowProgressAction, whereas AnimateInAction is not.
             */
            @Override
            public final boolean isSticky() {
                return true;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class SetProgressAction implements ViewProxy.ViewAction {
            private final float progress;
            private final boolean switchPage;

            SetProgressAction(float progress, boolean switchPage) {
                this.progress = progress;
                this.switchPage = switchPage;
            }

            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).setProgress(progress, switchPage);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        /**
         * The field is named switchPage, but it is passed to animateIn as that method's animate
         * argument.
         */
        static final class AnimateInAction implements ViewProxy.ViewAction {
            private final float progress;
            private final boolean switchPage;

            AnimateInAction(float progress, boolean switchPage) {
                this.progress = progress;
                this.switchPage = switchPage;
            }

            /**
             * The cast throws ClassCastException if ViewProxy applies this action to an object
             * that does not implement this contract's View.
             */
            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).animateIn(progress, switchPage);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class SetEnabledAction implements ViewProxy.ViewAction {
            private final boolean enabled;

            SetEnabledAction(boolean enabled) {
                this.enabled = enabled;
            }

            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).setEnabled(enabled);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class ShowLoadingAction implements ViewProxy.ViewAction {
            ShowLoadingAction() { }

            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).showLoading();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        /**
         * The message is stored exactly as given, so a null or empty string reaches showError
         * unchanged.
         */
        static final class ShowErrorAction implements ViewProxy.ViewAction {
            private final String message;

            ShowErrorAction(String message) {
                this.message = message;
            }

            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).showError(message);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class DismissAction implements ViewProxy.ViewAction {

            /**
             * The constructor is private, yet dismiss() below can still call it because both
             * belong to the same top-level type.
             */
            private DismissAction() { }

            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).dismiss();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class SetVisibleAction implements ViewProxy.ViewAction {
            private final boolean visible;

            SetVisibleAction(boolean visible) {
                this.visible = visible;
            }

            @Override
            public final void apply(Object view) {
                ((UserAdditionalInfoContract.View) view).setVisible(visible);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        /**
         * Each override only builds an action and hands it to addListener, so the call returns
         * before any screen is touched and the caller gets no result.
         */
        @Override
        public final void setProgress(float progress, boolean switchPage) {
            addListener(new SetProgressAction(progress, switchPage));
        }

        @Override
        public final void hideLoading() {
            addListener(new HideLoadingAction());
        }

        @Override
        public final void showError(String message) {
            addListener(new ShowErrorAction(message));
        }

        @Override
        public final void animateIn(float progress, boolean switchPage) {
            addListener(new AnimateInAction(progress, switchPage));
        }

        @Override
        public final void setEnabled(boolean enabled) {
            addListener(new SetEnabledAction(enabled));
        }

        /**
         * This switchPage parameter becomes ShowProgressAction's animated field and, when the
         * action is applied, View's progress argument, so all three names refer to one boolean.
         */
        @Override
        public final void showProgress(float progress, boolean switchPage) {
            addListener(new ShowProgressAction(progress, switchPage));
        }

        @Override
        public final void dismiss() {
            addListener(new DismissAction());
        }

        @Override
        public final void animateOut(float progress, boolean switchPage) {
            addListener(new AnimateOutAction(progress, switchPage));
        }

        @Override
        public final void showLoading() {
            addListener(new ShowLoadingAction());
        }

        @Override
        public final void setVisible(boolean visible) {
            addListener(new SetVisibleAction(visible));
        }

        /**
         * Returns the proxy itself rather than any wrapped screen object.
         */
        @Override
        public final Object getView() {
            return this;
        }
    }
}
