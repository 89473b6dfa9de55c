// Stand-in for Tencent IM (com.tencent.TIMUserProfile): a plain stand-in, not the SDK.
// Only named as a type by the app's ProfileView interface.
package com.tencent;

public class TIMUserProfile {
}
