package com.quavano.grafo.repository;

import com.quavano.grafo.entity.comment.Comment;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of a comment list reply.
 */
@Data
@NoArgsConstructor
public class CommentList {

	private List<Comment> comments = new ArrayList<Comment>();
}
