package com.quavano.grafo.repository.resource;

import com.quavano.grafo.entity.resource.Folder;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of a folder list reply.
 */
@Data
@NoArgsConstructor
public class FolderList {

	private List<Folder> folders = new ArrayList<Folder>();
}
