#!/usr/bin/env python3
# Build step (run before aapt): pins each resource that src/main/res holds to
# the id that R.java gives it; resources R.java lacks get ids after R.java's
# (types R.java lacks get type ids after its highest), so that no aapt-chosen
# id equals one that R.java hands out. Writes res/values/public.xml and
# res/values/ids.xml (build outputs, not edited by hand).
import os
import re
import sys

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/vallatec/xiaolin/R.java')
RES = os.path.join(ROOT, 'src/main/res')
OUTPUTS = ('public.xml', 'ids.xml')
# values tags -> resource type
TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool',
        'array': 'array', 'string-array': 'array', 'integer-array': 'array',
        'attr': 'attr', 'style': 'style', 'integer': 'integer', 'plurals': 'plurals'}


def read_r():
    ids, cls = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.search(r'class (\w+) \{', line)
        if m:
            cls = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(\w+);', line)
        if m and cls:
            ids.setdefault(cls, {})[m.group(1)] = int(m.group(2), 0)
    return ids


def scan_res():
    found, used_ids = set(), set()
    for folder in sorted(os.listdir(RES)):
        path = os.path.join(RES, folder)
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(path)) if os.path.isdir(path) else ():
            if name.startswith('.'):
                continue
            text = open(os.path.join(path, name), encoding='utf-8',
                        errors='replace').read() if name.endswith('.xml') else ''
            if kind == 'values':
                if name in OUTPUTS:
                    continue
                for m in re.finditer(r'<([\w-]+)\s[^>]*?name="([^"]+)"', text):
                    if m.group(1) in TAGS:
                        found.add((TAGS[m.group(1)], m.group(2)))
                    elif m.group(1) == 'item':
                        t = re.search(r'type="(\w+)"', m.group(0))
                        if t:
                            found.add((t.group(1), m.group(2)))
            else:
                found.add((kind, name.split('.')[0]))
            used_ids.update(re.findall(r'@\+?id/(\w+)', text))
    declared = set(n for t, n in found if t == 'id')
    found.update(('id', n) for n in used_ids)
    return set((t, n) for t, n in found if ':' not in n), used_ids - declared


def write(name, lines):
    text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % \
        ''.join('    %s\n' % l for l in lines)
    path = os.path.join(RES, 'values', name)
    if not os.path.exists(path) or open(path, encoding='utf-8').read() != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


def main():
    r = read_r()
    found, undeclared_ids = scan_res()
    top = {t: max(v.values()) for t, v in r.items() if v}
    next_type = max(v >> 16 for v in top.values()) + 1
    for t in sorted(set(t for t, n in found) - set(top)):
        top[t], next_type = (next_type << 16) - 1, next_type + 1
    pins = []
    for t, n in sorted(found):
        if n not in r.get(t, {}):
            top[t] += 1
            r.setdefault(t, {})[n] = top[t]
        pins.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, n, r[t][n]))
    write('public.xml', pins)
    write('ids.xml', ['<item type="id" name="%s"/>' % n for n in sorted(undeclared_ids)])
    print('pin_ids: %d resources pinned' % len(pins), file=sys.stderr)


if __name__ == '__main__':
    main()
