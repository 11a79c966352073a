// Stand-in for the Aliyun OSS (mbaas) SDK's TaskHandler; callers only pass null around.
package com.aliyun.mbaas.oss.storage;

public class TaskHandler {
}
