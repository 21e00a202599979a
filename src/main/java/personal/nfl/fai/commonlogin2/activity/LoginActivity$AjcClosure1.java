package personal.nfl.fai.commonlogin2.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginActivity$AjcClosure1 extends AroundClosure {

    public LoginActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] pState) {
        Object[] state = this.state;
        LoginActivity.loginBody((LoginActivity) state[0], ((JoinPoint) state[1]));
        return null;
    }

}
