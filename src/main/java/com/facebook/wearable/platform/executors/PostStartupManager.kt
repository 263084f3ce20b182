package com.facebook.wearable.platform.executors

class PostStartupManager {
    /*
     * Returns instance of the PostStartupManager singleton. This is API is safe to call from
     * multiple threads
     */
    companion object {
        private object SingletonInstance {
            @get:JvmStatic
            var instance: PostStartupManager = PostStartupManager()
        }

        @JvmStatic
        fun getInstance(): PostStartupManager {
            return SingletonInstance.instance
        }
    }

    /*
     * Post Executors that are registered for listen
     */
    private var postStartupExecutors: MutableList<PostStartupExecutor>? = null

    /*
     * Boolean flag that signals end of appstartup
     */
    private var startupFinished = false

    /*
     * Returns a boolean to indicate if the listener is expected to be notified
     **/
    fun listen(postStartupExecutor: PostStartupExecutor): Boolean {
        // Returns true when startup already finished, so the caller must start the executor
        // itself; otherwise it is queued and start() is called later.
        synchronized(this) {
            return if (startupFinished) {
                true
            } else {
                if (postStartupExecutors == null) {
                    postStartupExecutors = ArrayList()
                }
                postStartupExecutors!!.add(postStartupExecutor)
                false
            }
        }
    }

    /*
     * Method to post app started event. This method can be called from any thread.
     **/
    fun notifyAppStarted() {
        var postStartupExecutorsCopy: MutableList<PostStartupExecutor>?
        synchronized(this) {
            startupFinished = true
            // The list is detached under the lock and started outside it, so each registered
            // executor is started at most once.
            postStartupExecutorsCopy = postStartupExecutors
            postStartupExecutors = null
        }
        postStartupExecutorsCopy?.forEach { postStartupExecutor -> postStartupExecutor.start() }
    }

    /*
     * Method to post app started event. This method can be called from any thread.
     **/
    fun notifyAppStarted(startupFinished: Boolean) {
        var postStartupExecutorsCopy: MutableList<PostStartupExecutor>?
        synchronized(this) {
            // Passing false still starts and drains the current listeners, but later listen calls
            // keep queueing until startup is marked finished.
            this.startupFinished = startupFinished
            postStartupExecutorsCopy = postStartupExecutors
            postStartupExecutors = null
        }
        postStartupExecutorsCopy?.forEach { postStartupExecutor -> postStartupExecutor.start() }
    }
}
