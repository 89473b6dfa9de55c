// Stand-in for Umeng update (com.umeng.update.UpdateResponse): a plain stand-in, not the SDK.
// The stand-in never finds an update, so no instance is ever made; the type is only passed along.
package com.umeng.update;

public class UpdateResponse {
}
