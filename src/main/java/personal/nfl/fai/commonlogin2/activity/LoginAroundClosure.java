/*
 * Carries a LoginActivity and a JoinPoint as closure state, and run passes them to
 * LoginActivity.loginBody and returns null.
 */
package personal.nfl.fai.commonlogin2.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginAroundClosure extends AroundClosure {

    public LoginAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] pState) {
        LoginActivity.loginBody((LoginActivity) state[0], (JoinPoint) state[1]);
        return null;
    }

}
