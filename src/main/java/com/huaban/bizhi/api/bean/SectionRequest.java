/*
 * Describes a POST request for a section of pins. It carries the device properties inherited from
 * TerminalProperty plus a tag, a session and paging values. The @Path template has three
 * placeholders: the tag field fills one, and two private methods whose @PathParam names match fill
 * the others. Session, max, since and limit go out as query parameters. Setters return this so
 * calls can be chained.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import org.jocean.idiom.AnnotationWrapper;

/**
 * The placeholders sit side by side with no separator. With tag "category" and categoryId "12" the
 * path becomes "category/12"; with tag "hot" it is just "hot".
 */
@Path("{tag}{categorypath}{topicpath}")
@AnnotationWrapper(POST.class)
public class SectionRequest extends TerminalProperty<SectionRequest> {
	
	public SectionRequest() {

	}
	
	@JSONField(name = "tag")
	public String getTag() {
		return this._tag;
	}
    
	@JSONField(name = "tag")
	public SectionRequest setTag(final String tag) {
		this._tag = tag;
		return this;
	}
	
    @JSONField(name="session")
	public String getSession() {
		return this._session;
	}
	
    @JSONField(name = "session")
	public SectionRequest setSession(final String session) {
		this._session = session;
		return this;
	}
    
    public String getMax() {
		return this._max;
	}
    
    public SectionRequest setMax(final String max) {
		this._max = max;
		return this;
	}
   
    public String getSince() {
		return this._since;
	}
    
    public SectionRequest setSince(final String since) {
		this._since = since;
		return this;
	}
   
    public Integer getLimit() {
		return this._limit;
	}
    
    public SectionRequest setLimit(final Integer limit) {
		this._limit = limit;
		return this;
	}

    public String getCategoryId() {
		return this._categoryId;
	}

    public SectionRequest setCategoryId(final String categoryId) {
		this._categoryId = categoryId;
		return this;
	}
    
    public String getTopicId() {
		return this._topicId;
	}
    
    public SectionRequest setTopicId(final String topicId) {
		this._topicId = topicId;
		return this;
	}
    
    @PathParam("tag")
    private String _tag;
    @QueryParam("session")
    private String _session;
    @QueryParam("max")
    private String _max;
    @QueryParam("since")
    private String _since;
    @QueryParam("limit")
    private Integer _limit;
    /**
     * These two fields have no query annotation, so they reach the request only through the path
     * segments built below.
     */
    private String _categoryId;
    private String _topicId;
    
    /**
     * Precondition: _tag must be non-null, because equals is called on it. A null categoryId
     * yields an empty segment.
     */
    @PathParam("categorypath")
    private String makeCategoryPath() {
    	return _tag.equals("category") && null != _categoryId
    			? ("/" + _categoryId)
    			: "";
    }
    
    /**
     * Mirrors makeCategoryPath for the "topic" tag, so at most one of the two segments is
     * non-empty.
     */
    @PathParam("topicpath")
    private String makeTopicPath() {
    	return _tag.equals("topic") && null != _topicId
    			? ("/" + _topicId)
    			: "";
    }
    
	@Override
	public String toString() {
		return "SectionRequest " + "[_tag=" + _tag + ", _categoryId="
				+ _categoryId + ", _topicId=" + _topicId + ", _session="
				+ _session + ", _max=" + _max + ", _since=" + _since
				+ ", _limit=" + _limit + "]," + super.toString();
	}

}
