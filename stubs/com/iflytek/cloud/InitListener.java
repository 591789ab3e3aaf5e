/* Stand-in for the iFlytek MSC SDK's init callback (com.iflytek.cloud), which no registry serves. */
package com.iflytek.cloud;

public interface InitListener {
}
