// Stand-in for the Tencent IM SDK's element types.
package com.tencent;

public enum TIMElemType {
    Custom, GroupSystem
}
