package com.quavano.grafo.repository.resource;

import com.quavano.grafo.entity.resource.Document;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of a document list reply.
 */
@Data
@NoArgsConstructor
public class DocumentList {

	private List<Document> documents = new ArrayList<Document>();
}
