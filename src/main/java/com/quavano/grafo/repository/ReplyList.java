package com.quavano.grafo.repository;

import com.quavano.grafo.entity.comment.Reply;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of a list of replies.
 */
@Data
@NoArgsConstructor
public class ReplyList {

	private List<Reply> replies = new ArrayList<Reply>();
}
