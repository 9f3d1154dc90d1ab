#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml from what res/ defines.

Every resource that res/ defines is pinned to the id that src/main/java/gd/proj183/R.java gives it,
so the packed resources match the given R classes. Each id a layout defines with @+id is declared
in ids.xml, since aapt refuses a public id that only a layout defines. Run after adding resources.
"""
import os, re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
RES = os.path.join(ROOT, "src/main/res")
R_JAVA = os.path.join(ROOT, "src/main/java/gd/proj183/R.java")
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "integer-array": "array", "array": "array"}

ids = {}
kind = None
for line in open(R_JAVA, encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r"int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)", line)
    if m:
        ids[(kind, m.group(1))] = m.group(2)

defined, layout_ids = set(), set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        if kind == "values":
            text = open(os.path.join(RES, folder, name), encoding="utf-8").read()
            if name in ("public.xml", "ids.xml"):
                continue
            for tag, rname in re.findall(r"<([\w-]+)\s+name=\"([\w.]+)\"", text):
                if tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], rname.replace(".", "_")))
        else:
            defined.add((kind, name.split(".")[0]))
            if not name.endswith(".xml"):
                continue
            text = open(os.path.join(RES, folder, name), encoding="utf-8").read()
            layout_ids.update(re.findall(r"@\+id/(\w+)", text))

def write(name, rows):
    with open(os.path.join(RES, "values", name), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines(rows)
        f.write("</resources>\n")

write("ids.xml", ['    <item type="id" name="%s" />\n' % n for n in sorted(layout_ids)])
defined.update(("id", n) for n in layout_ids)
write("public.xml", ['    <public type="%s" name="%s" id="%s" />\n' % (k, n, ids[(k, n)])
                     for k, n in sorted(defined) if (k, n) in ids])
