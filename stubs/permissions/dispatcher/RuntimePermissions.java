// Stand-in for PermissionsDispatcher's @RuntimePermissions (not served here): marks the class that has runtime permissions.
// PermissionHelper is the hand-written dispatcher, so it only marks.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
