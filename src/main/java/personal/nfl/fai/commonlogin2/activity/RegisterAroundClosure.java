/*
 * Lets the registration aspect's execution advice run the real register() body: run ignores its
 * arguments and calls RegisterActivity.registerAroundBody with the activity and join point held in
 * its state.
 */
package personal.nfl.fai.commonlogin2.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterAroundClosure extends AroundClosure {
    public RegisterAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        RegisterActivity.registerAroundBody((RegisterActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
