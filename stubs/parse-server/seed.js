// Loads catalogue.json into the Parse server through its REST API with the master key.
const data = require('./catalogue.json');
const url = process.env.SERVER_URL;
const headers = {
  'X-Parse-Application-Id': process.env.APP_ID,
  'X-Parse-Master-Key': process.env.MASTER_KEY,
  'Content-Type': 'application/json',
};

async function call(method, path, body) {
  const response = await fetch(url + path, {method, headers, body: JSON.stringify(body)});
  if (!response.ok) throw new Error(`${method} ${path}: ${response.status} ${await response.text()}`);
  return response.json();
}

(async () => {
  const ids = {};
  for (const category of data.categories) {
    ids[category.nameEn] = (await call('POST', '/classes/Category', category)).objectId;
  }
  for (const product of data.products) {
    const category = {__type: 'Pointer', className: 'Category', objectId: ids[product.category]};
    await call('POST', '/classes/Product', {...product, category});
  }
  await call('PUT', '/config', {params: {versionProducts: data.versionProducts}});
  console.log(`seeded ${data.categories.length} categories, ${data.products.length} products`);
})().catch((error) => { console.error(error); process.exit(1); });
