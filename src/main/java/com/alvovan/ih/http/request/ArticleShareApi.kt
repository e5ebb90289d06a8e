/*
 * Builds the request to share one article: sendData stores the article id and returns this
 * instance, and getApi gives a fixed path.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class ArticleShareApi : IRequestApi, java.io.Serializable {

    private var articleId: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/article/share"
    }

    fun sendData(articleId: String): ArticleShareApi {
        this.articleId = articleId
        return this
    }

}
