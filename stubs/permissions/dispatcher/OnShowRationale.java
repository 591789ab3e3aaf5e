// Stand-in for PermissionsDispatcher's @OnShowRationale (not served here): marks the method that shows the rationale.
// PermissionHelper is the hand-written dispatcher, so it only marks.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
