/*
 * Checks how the view proxy from ViewTypedBase handles LoginContract.View calls: detached calls
 * are queued and attached calls are applied at once. recorder is a dynamic proxy that logs the
 * name of each method it receives. replay runs the proxy's queued actions against it to reveal
 * what the queue holds.
 */
package com.dradatro.android.login;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LoginContractViewProxyTest {
    private final List<String> calls = new ArrayList<String>();
    /**
     * Every call returns null, which is enough for the view methods called here.
     */
    private final LoginContract.View recorder = (LoginContract.View) Proxy.newProxyInstance(
        LoginContract.View.class.getClassLoader(), new Class<?>[] {LoginContract.View.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName());
                return null;
            }
        });

    private List<String> replay(ViewProxy<LoginContract.View> proxy) {
        // calls also collects direct calls on the recorder, so it is cleared first and a copy is
        // returned.
        calls.clear();
        for (ViewProxy.ViewAction<LoginContract.View> action : proxy.listeners) {
            action.apply(recorder);
        }
        return new ArrayList<String>(calls);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void presenterViewQueuesActionsUntilAViewIsAttached() {
        LoginContract.View view = new LoginContract.ViewTypedBase() { }.getView();
        ViewProxy<LoginContract.View> proxy = (ViewProxy<LoginContract.View>) view;

        // Detached: everything is queued; showCancelDialog replaces the queued showProgress (both id 1).
        view.showProgress();
        view.setBusy(true);
        view.showCancelDialog();
        view.hideProgress();
        assertEquals(Arrays.asList("setBusy", "showCancelDialog", "hideProgress"), replay(proxy));

        // Attached: applied at once; only sticky actions are kept, again one per nonzero id.
        proxy.listeners.clear();
        // The queue is emptied and the recorder is set directly, so the later replay shows only
        // what the attached calls left behind.
        proxy.view = recorder;
        // Earlier replays left names in calls; clearing them isolates the calls applied
        // immediately.
        calls.clear();
        view.hideProgress();
        view.showProgress();
        view.showCredentials("a", "b");
        assertEquals(Arrays.asList("hideProgress", "showProgress", "showCredentials"), calls);
        assertEquals(Arrays.asList("showCredentials"), replay(proxy));
    }
}
