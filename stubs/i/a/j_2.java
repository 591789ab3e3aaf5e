// Stand-in for a PermissionsDispatcher annotation under the shortened name its callers use:
// marks the class that has runtime permissions (RuntimePermissions). PermissionHelper is the hand-written dispatcher, so it only marks.
package i.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface j_2 {
}
