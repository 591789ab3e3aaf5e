// Stand-in for PermissionsDispatcher's @NeedsPermission (not served here): marks the method that needs the permissions.
// PermissionHelper is the hand-written dispatcher, so it only marks.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
