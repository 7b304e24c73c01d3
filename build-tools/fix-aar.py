"""Makes the unpacked AARs fit Debian's aapt (v1) and Kotlin 1.7.

usage: fix-aar.py <unpacked aar dir> <classes dir>...
- values XML: <id name="x"/> becomes <item type="id" name="x"/>; <macro>, <overlayable> and
  <staging-public-group> go; in a declare-styleable a repeated <attr> goes, and an android:* attr
  loses its format and children.
- other XML: a forward "@id/x" becomes "@+id/x".
- META-INF/*.kotlin_module files newer than 1.8, which the Kotlin 1.7 compiler can't read, go.
"""
import os
import re
import struct
import sys

DROP = {"macro", "overlayable", "staging-public-group"}


ATTR = re.compile(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', re.S)


def fix_styleable(match):
    seen = set()

    def one(attr):
        text = attr.group(0)
        name = re.search(r'name="([^"]*)"', text).group(1)
        if name in seen:
            return ""
        seen.add(name)
        if name.startswith("android:"):
            return '<attr name="%s"/>' % name
        return text

    return ATTR.sub(one, match.group(0))


def fix_values(path):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = re.sub(r'<id\b([^>]*?)/>', r'<item type="id"\1/>', text)
    for tag in DROP:
        new = re.sub(r'<%s\b[^>]*?/>|<%s\b.*?</%s>' % (tag, tag, tag), "", new, flags=re.S)
    new = re.sub(r'<declare-styleable\b.*?</declare-styleable>', fix_styleable, new, flags=re.S)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


def fix_other(path):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = re.sub(r'"@id/', '"@+id/', text)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


def fix_res(res):
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if not name.endswith(".xml"):
                continue
            if folder.startswith("values"):
                fix_values(path)
            else:
                fix_other(path)


def module_too_new(path):
    with open(path, "rb") as f:
        data = f.read(16)
    if len(data) < 12:
        return False
    count = struct.unpack(">i", data[:4])[0]
    if count < 2:
        return False
    major, minor = struct.unpack(">ii", data[4:12])
    return (major, minor) > (1, 8)


def main():
    aars = sys.argv[1]
    for name in os.listdir(aars):
        res = os.path.join(aars, name, "res")
        if os.path.isdir(res):
            fix_res(res)
    for classes in sys.argv[2:]:
        meta = os.path.join(classes, "META-INF")
        if not os.path.isdir(meta):
            continue
        for name in os.listdir(meta):
            path = os.path.join(meta, name)
            if name.endswith(".kotlin_module") and module_too_new(path):
                os.remove(path)


if __name__ == "__main__":
    main()
