/*
 * Gates RegisterActivity.register behind a runtime request for the phone-state permission. Before
 * each call, beforeCall adds a hidden container and a Permission23Fragment to
 * ApplicationConstant.nowActivity and queues the request. Around the execution, aroundExe stores
 * the join point and returns without registering. When the fragment's handler reports success, the
 * stored join point proceeds. Below API 14 register runs directly, and aspectOf returns the one
 * instance built in the static initializer.
 */
package personal.nfl.fai.commonlogin2.activity;

import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import personal.nfl.permission.support.R;
import personal.nfl.permission.support.constant.ApplicationConstant;
import personal.nfl.permission.support.util.AbcPermission;
import personal.nfl.permission.support.view.Permission23Fragment;

@Aspect
public class RegisterPermissionAspect {
    /**
     * Matches calls to register, so beforeCall runs at the caller before the method body starts.
     */
    private final String METHOD_CALL = "call(* personal.nfl.fai.commonlogin2.activity.RegisterActivity.register(..))";
    /**
     * Matches the execution of register, which aroundExe holds back until the permission is
     * granted.
     */
    private final String METHOD_EXE = "execution(* personal.nfl.fai.commonlogin2.activity.RegisterActivity.register(..))";
    private String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};
    /**
     * Holds one pending registration; a second execution before the grant overwrites it.
     */
    private ProceedingJoinPoint proceedingJoinPoint;

    private Permission23Fragment.PermissionsHandler permissionsHandler;

    //初始化监听
    public RegisterPermissionAspect() {
        //创建一个匿名内部类
        permissionsHandler = new Permission23Fragment.PermissionsHandler() {
            @Override
            public void success() {
                //权限获取成功后继续执行被拦截的方法
                try {
                    // Resumes the register call that aroundExe held back. Throwables from it go to
                    // AbcPermission.permissionListener.
                    proceedingJoinPoint.proceed();
                } catch (Throwable throwable) {
                    AbcPermission.permissionListener.exeException(throwable);
                }
            }
        };
    }

    public static void setProceedingJoinPoint(RegisterPermissionAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        aspect.proceedingJoinPoint = proceedingJoinPoint;
    }

    @Pointcut(METHOD_CALL)
    public void methodCall() {
    }

    //在当前方法执行前执行此方法
    @Before("methodCall()")
    public void beforeCall(JoinPoint joinPoint) {
        Log.i("NFL","beforeCall Permission23Fragment");
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            //在当前Activity中添加用于处理动态权限请求的容器
            final ViewGroup contentView = (ViewGroup) ApplicationConstant.nowActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            // The container with id permission23 is created only once per activity; later calls
            // reuse it and add only a new fragment.
            FrameLayout frameLayout = (FrameLayout) ApplicationConstant.nowActivity.findViewById(R.id.permission23);
            if(frameLayout == null) {
                frameLayout = new FrameLayout(ApplicationConstant.nowActivity);
                frameLayout.setVisibility(View.GONE);
                frameLayout.setBackgroundColor(Color.GREEN);
                frameLayout.setId(R.id.permission23);
                contentView.addView(frameLayout);
            }

            FragmentTransaction fragmentTransaction = ApplicationConstant.nowActivity.getFragmentManager().beginTransaction();
            //实例化一个Permission23Fragment
            final Permission23Fragment permission23Fragment = new Permission23Fragment();
            permission23Fragment.setPermissionsHandler(permissionsHandler);

            //把当前 Permission23Fragment 对象 动态add进该Activity中，
            fragmentTransaction.add(R.id.permission23,permission23Fragment);
            fragmentTransaction.commit();

            //这一步就是请求了
            frameLayout.post(new Runnable() {
                @Override
                public void run() {
                    // This runs later from the view's queue, after register's call has returned
                    // and aroundExe has stored the join point that success proceeds.
                    permission23Fragment.requestPermissions(permissions);
                }
            });
        }
    }

    @After("methodCall()")
    public void afterCall(JoinPoint joinPoint) {
        Log.i("NFL","after Permission23Fragment exe");
    }

    @Pointcut(METHOD_EXE)
    public void methodExe() {
    }

    @Around("methodExe()")
    public Object aroundExe(ProceedingJoinPoint joinPoint) {
        Log.i("NFL","in Permission23Fragment exe");
        // Below API 14 no fragment is used, so register runs immediately and its result is
        // returned.
        if (Build.VERSION.SDK_INT < 14) {
            try {
                return joinPoint.proceed();
            } catch (Throwable throwable) {
                AbcPermission.permissionListener.exeException(throwable);
            }
            return null;
        } else {
            // Registration is deferred: the caller receives null, and the body runs only when the
            // handler's success proceeds this join point.
            proceedingJoinPoint = joinPoint;
            return null;
        }
    }

    public static RegisterPermissionAspect singletonInstance = null;

    private static Throwable initFailureCause;

    static {
        try {
            // A failure while creating the instance is kept so aspectOf can report it as the
            // cause.
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        singletonInstance = new RegisterPermissionAspect();
    }


    /**
     * Returns the shared instance used by all advice, or throws NoAspectBoundException if creating
     * it failed.
     */
    public static RegisterPermissionAspect aspectOf() {
        if (singletonInstance == null)
            throw new NoAspectBoundException("personal.nfl.fai.commonlogin2.activity.RegisterPermissionAspect", initFailureCause);
        else {
            return singletonInstance;
        }
    }

    public static boolean hasAspect() {
        return (singletonInstance != null);
    }
}
