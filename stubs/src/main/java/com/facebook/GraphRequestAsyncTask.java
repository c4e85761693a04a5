// Stand-in for the Facebook SDK's GraphRequestAsyncTask: the handle executeAsync returns.
package com.facebook;

public class GraphRequestAsyncTask {

    GraphRequestAsyncTask() {
    }
}
