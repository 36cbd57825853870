/*
 * Builds a character trie of added words and finds, for each word, the shortest prefix that no
 * other added word shares. add walks one character per node, counts how many words pass through
 * each node, and appends a terminal child where the word ends. getUniquePrefixes then descends
 * through collectPrefixes until it reaches a node that is terminal or has count 1. Results are
 * placed by insertion order through prefixCount.
 */
package com.brabefen.luna.commons;

import java.util.ArrayList;
import java.util.List;

public class PrefixTrie {
    public final TrieNode root = new TrieNode();

    /**
     * Number of words added so far, which is also the array slot that the next word's prefix will
     * fill.
     */
    public int prefixCount = 0;

    public void add(String word) {
        int index, len;
        int wordLen = word.length();

        TrieNode last = root;
        String curString;

        // add the word prefix by prefix
        // if possible, a prefix would reuse an existing node, otherwise a new node is created
        for (index = 0, len = 0; index < wordLen; index = len) {
            len = index + 1;

            curString = word.substring(index, len);

            TrieNode curNode = null;

            for (TrieNode child : TrieNode.getChildren(last)) {
                if (TrieNode.getText(child).equals(curString)) {
                    curNode = child;
                    // Finding an existing node means another word shares this prefix, so its count
                    // rises above 1 and collection must go deeper.
                    TrieNode.setCount(curNode, TrieNode.getCount(curNode) + 1);
                    break;
                }
            }

            if (curNode == null) {
                TrieNode child = new TrieNode(curString);

                TrieNode.getChildren(last).add(child);

                // Only the current word reaches a new node, so the node keeps count 1 and the
                // index of that word.
                child.index = prefixCount;
                last = child;
            } else
                last = curNode;
        }

        // add the terminal indicator at the end
        TrieNode child = new TrieNode();
        TrieNode.setTerminal(child, true);
        child.index = prefixCount;

        last.index = prefixCount++;

        TrieNode.getChildren(last).add(child);

    }

    public String[] getUniquePrefixes() {
        String[] uniquePrefixes = new String[prefixCount];

        for (TrieNode child : TrieNode.getChildren(root)) {
            collectPrefixes(uniquePrefixes, child, String.valueOf(TrieNode.getText(child)));
        }

        return uniquePrefixes;
    }

    /**
     * Example: after adding dog and then dove, nodes d and o have count 2 while g and v have count
     * 1. This stores dog at index 0 and dov at index 1. A word that is a prefix of another, such
     * as ab beside abc, is stored from its terminal child.
     */
    public final void collectPrefixes(String[] prefixArray, TrieNode node, String prefix) {
        if (!TrieNode.isTerminal(node) && TrieNode.getCount(node) != 1) {
            for (TrieNode child : TrieNode.getChildren(node)) {
                collectPrefixes(prefixArray, child, prefix.concat(String.valueOf(TrieNode.getText(child))));
            }

        } else {    //terminal node or a prefix shared by no other word - use it as the unique prefix
            prefixArray[node.index] = prefix;
        }
    }

    public static class TrieNode {
        public final List<TrieNode> children = new ArrayList<>();
        public String text = "";
        public boolean terminal;
        public int count = 1;
        public int index;

        public TrieNode() {
        }

        public TrieNode(String text) {
            this.text = text;
        }

        public static List<TrieNode> getChildren(TrieNode node) {
            return node.children;
        }

        public static boolean isTerminal(TrieNode node) {
            return node.terminal;
        }

        public static String getText(TrieNode node) {
            return node.text;
        }

        public static int getCount(TrieNode node) {
            return node.count;
        }

        public static void setCount(TrieNode node, int count) {
            node.count = count;
        }

        public static void setTerminal(TrieNode node, boolean terminal) {
            node.terminal = terminal;
        }
    }
}
