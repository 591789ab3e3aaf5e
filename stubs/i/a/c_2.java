// Stand-in for a PermissionsDispatcher annotation under the shortened name its callers use:
// marks the method that needs the permissions (NeedsPermission). PermissionHelper is the hand-written dispatcher, so it only marks.
package i.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface c_2 {
    String[] a();
}
