// Stand-in for PermissionsDispatcher's @OnPermissionDenied (not served here): marks the method run when the permissions are denied.
// PermissionHelper is the hand-written dispatcher, so it only marks.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnPermissionDenied {
    String[] value();
}
