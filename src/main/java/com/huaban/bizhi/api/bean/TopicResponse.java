/*
 * Wraps an array of Topic under the JSON key "topics". The array is stored as given, is null until
 * set, and is printed through Arrays.toString.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class TopicResponse {

    public TopicResponse (){
    }

    @JSONField(name= "topics")
    public Topic[] getTopics(){
        return this._topics;
    }

    @JSONField(name = "topics")
    public TopicResponse setTopics(final Topic[] topics){
        this._topics = topics;
        return this;
    }

    private Topic[] _topics;

	@Override
	public String toString() {
		return "TopicResponse{" +
				"_topics=" + Arrays.toString(_topics) +
				'}';
	}
}
